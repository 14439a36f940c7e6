/*
 * A serializable handle that holds only a numeric id, backed by a static map from that id to a
 * CommentManager. create issues the next id and registers a new manager, getCommentManager looks
 * the manager up, and destroy removes it. After destroy, the lookup returns null, and the instance
 * methods that use the lookup result no longer have a manager to act on.
 */
package com.garrimex.comment;

import com.garrimex.comment.data.Api;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.request.CommentRequest;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.log.CommentUTLogHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论组件对外的入口。
 * 每个 CommentGroup 只带一个id，对应的 CommentManager 保存在静态表中，
 * 所以它可以序列化后放进 Intent（如评论详情页），取出后按id找到同一个 CommentManager。
 * 只在主线程使用。
 */
public class CommentGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Incremented before use, so the first group gets id 1; within a process, ids are not reused.
     */
    private static long lastId = 0;
    /**
     * Because this map is static, a deserialized group with the same id finds the same manager.
     * The map starts empty again in a new process.
     */
    private static final Map<Long, CommentManager> managers = new HashMap<>();

    private final long id;

    private CommentGroup(long id) {
        this.id = id;
    }

    public static CommentGroup create() {
        CommentGroup group = new CommentGroup(++lastId);
        managers.put(group.id, new CommentManager(group));
        return group;
    }

    /**
     * 销毁后 getCommentManager 返回 null
     */
    public static void destroy(CommentGroup group) {
        if (group != null) {
            managers.remove(group.id);
        }
    }

    public static CommentManager getCommentManager(CommentGroup group) {
        // A null group, and an id that is unknown or destroyed, both give null.
        return group == null ? null : managers.get(group.id);
    }

    public void addDataEventListener(DataEvent.Type type, CommentDataProvider.DataEventListener listener) {
        // Precondition: the group has not been destroyed, because the lookup result is used
        // directly.
        getCommentManager(this).getDataProvider().addDataEventListener(type, listener);
    }

    public CommentUTLogHelper getUTLogHelper() {
        return getCommentManager(this).commentUtLogHelper;
    }

    /**
     * 评论对象设为这个视频，并请求它的第一页评论
     */
    public void setVideoId(String videoId) {
        // Always asks for the first page (cursor 0), with the object type set to video.
        CommentRequest request = new CommentRequest();
        request.objectId = videoId;
        request.objectType = Api.OBJ_TYPE_VIDEO;
        request.lastCommentId = 0;
        getCommentManager(this).requestCommentList(request);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommentGroup)) {
            return false;
        }
        // Equality uses only the id, the same key the manager map uses.
        return id == ((CommentGroup) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low 32 bits, the same way
        // Long.hashCode does.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * 评论列表之外的动作，由宿主实现
     */
    public interface ICommentAction {
        /**
         * 从折叠列表展开为全部评论
         */
        void showFullComment();

        void doShare();
    }
}
