/*
 * Turns a task JSON string into a session, a strategy and a task with its list of commands.
 * makeTaskInfo parses the text, hands the "strategy" object to
 * TaskStatusInfo.Strategy.makeStrategy and the "task" object to Task.makeTask. A JSONException
 * there gives null.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {
	/****
	 * 获取日志的Session
	 */
	public String session;
	public TaskStatusInfo.Strategy strategy;
	public Task task;
	
	public static TaskInfo makeTaskInfo(String content) {
		TaskInfo info = null;
		try 
		{
			info = new TaskInfo();
			JSONObject obj = JSON.parseObject(content);
			// The session is nested as {"session":{"session":"..."}}; when the key is absent, the
			// field stays null.
			if(obj.containsKey("session"))
			{
				JSONObject sessionObj = obj.getJSONObject("session");
				info.session = sessionObj.getString("session");
			}
			else
			{
				info.session = null;
			}
			// The sub-parsers catch their own JSONException and return null, so a bad strategy or
			// task leaves just that field null.
			info.strategy = TaskStatusInfo.Strategy.makeStrategy(obj.getJSONObject("strategy"));
			info.task = Task.makeTask(obj.getJSONObject("task"));
	    } 
		catch (JSONException e) 
		{
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	public static class Task
	{
		public String taskID;
		public List<Command> commands;
		public String extension;
		
		public Task()
		{
			commands = new ArrayList<Command>();
		}
		
		/**
		 * Reads taskId and the "commands" array; each element goes through Command.makeCommand,
		 * and a null result from it is still added to the list.
		 */
		public static Task makeTask(JSONObject info) 
		{
			Task task = null;
			try 
			{
				task = new Task();
				task.taskID = info.getString("taskId");
				JSONArray array = info.getJSONArray("commands");
				for (int i = 0 ; i < array.size() ; i++) {
					JSONObject command = array.getJSONObject(i);
					Command com = Command.makeCommand(command);
					task.commands.add(com);
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				task = null;
			}
			return task;
		}
	}
	
	public static class Command
	{
		/**
		 * 执行命令的ID
		 */
		public String commandId;
		/**
		 * 执行命令的taskID
		 */
		public String taskId;
		/**
		 * 执行命令的顺序
		 */
		public int runOrder;
		/**
		 * 执行命令的超时时间
		 */
		public int expireTime;
		/**
		 * 执行命令的内容
		 */
		public JSONObject content;
		public String executeStrategy;
		public String extension;
		
		/**
		 * Fills content from "executeCommand" plus the id, task id, run order and expire time;
		 * executeStrategy and extension are left unset.
		 */
		public static Command makeCommand(JSONObject commandObj) 
		{
			Command command = null;
			try 
			{
				command = new Command();
				command.content = commandObj.getJSONObject("executeCommand");
				command.commandId = commandObj.getString("commandId");
				command.taskId = commandObj.getString("taskId");
				command.runOrder = commandObj.getInteger("runOrder");
				command.expireTime = commandObj.getInteger("expireTime");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				command = null;
			}
			return command;
		}
	}
}
