package com.garrimex.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.comment.model.Model;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The comment panel as the video pager opens it (see PagerScreen), over comments others put on the server. */
public abstract class CommentTestBase extends AppTestBase {

    /** The pager's comment count button opens the panel of the video on it. */
    protected static CommentDialog openPanel(Activity pager) {
        // Compared after the click: if nothing opened, the latest dialog is the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        ((View) pager.findViewById(R.id.tv_comment_count).getParent()).performClick();
        if (ShadowDialog.getLatestDialog() == before) {
            throw new AssertionError("no comment panel");
        }
        return (CommentDialog) ShadowDialog.getLatestDialog();
    }

    /** Like waitFor, but lets the main looper's clock run (animations, smooth scrolls, delayed posts). */
    protected static void until(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Takes an Activity or a Dialog. Anything else fails the Dialog cast.
     */
    protected static RecyclerView list(Object screen) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : ((Dialog) screen).getWindow().getDecorView();
        return root.findViewById(R.id.tc_recycler_view);
    }

    /** The row the list shows at the position. */
    protected static View shown(RecyclerView list, int position) {
        // Null when the position is not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not on screen");
        }
        return holder.itemView;
    }

    /** The row at the position, made and bound by the list's adapter as the list does on scrolling. */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Each row's comment text (hot ones marked HOT), or END / LOADING for the footers. */
    protected static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            // The hot mark is an image span, which the text gives as U+FFFC. It is written as "HOT
            // " so rows compare as plain strings.
            out.append(i == 0 ? "" : ",").append(type == Model.TYPE_END ? "END" : type == Model.TYPE_LOADING_MORE ? "LOADING"
                    : text(row(list, i).itemView, R.id.content).replace("\uFFFC", "HOT "));
        }
        return out.toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static ReplyDialog latestReplyDialog() {
        return (ReplyDialog) ShadowDialog.getLatestDialog();
    }

    /** Another user posts on the server (commentId 0: on the video, else a reply to that comment). */
    protected static void post(String userId, String videoId, long commentId, String content) {
        call("/comment/v1/addComment", userId, "objectType=1&objectCode=" + videoId + "&commentId=" + commentId
                + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8));
    }

    protected static void voteUp(String userId, long commentId) {
        call("/comment/v1/updownComment", userId, "commentId=" + commentId + "&action=up");
    }

    /** The id of the video's newest top-level comment with the text, as the server lists it. */
    protected static long idOf(String videoId, String content) {
        // Walks the pages from cursor 0 and returns the first match.
        long last = 0;
        while (true) {
            JSONObject data = call("/comment/v1/commentList", null, "objectType=1&objectCode=" + videoId
                    + "&lastCommentId=" + last).getJSONObject("data");
            JSONArray comments = data.getJSONArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                if (content.equals(comments.getJSONObject(i).getString("content"))) {
                    return comments.getJSONObject(i).getLongValue("id");
                }
            }
            // Fails once the server reports no further page.
            if (!data.getBooleanValue("hasMore")) {
                throw new AssertionError("no comment " + content + " on " + videoId);
            }
            last = data.getLongValue("lastCommentId");
        }
    }

    /** The server's own list of the video's comments (first page), as another client reads it. */
    protected static JSONObject serverList(String videoId) {
        // No cursor is sent: the server's first page.
        return call("/comment/v1/commentList", null, "objectType=1&objectCode=" + videoId).getJSONObject("data");
    }

    /**
     * POSTs the form to the test server. A reply whose code is not 0, or an I/O error, fails the
     * test with an AssertionError.
     */
    private static JSONObject call(String path, String userId, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (userId != null) {
                // Each call with a user gets a new session for that user. Without a user, no
                // cookie is sent.
                http.setRequestProperty("Cookie", "sid=" + server.store.newSession(userId));
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // The whole body is read as UTF-8 JSON.
            JSONObject reply = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (reply.getIntValue("code") != 0) {
                throw new AssertionError(path + ": " + reply);
            }
            return reply;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
