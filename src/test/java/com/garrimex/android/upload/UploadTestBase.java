package com.garrimex.android.upload;

import com.garrimex.android.AppTestBase;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.server.UploadApi;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Uploads through IUploadVideoManager as the publish screen starts them; one job a class (the manager is a singleton). */
public abstract class UploadTestBase extends AppTestBase {

    /**
     * The manager is a singleton shared by every test in the run.
     */
    protected final IUploadVideoManager manager = GarrimexService.getService(IUploadVideoManager.class);
    /** status/progress of every notice the manager posts to its listeners, in order */
    protected final List<int[]> notices = new CopyOnWriteArrayList<>();
    /** held here: the manager keeps its listeners weakly */
    protected final IUploadVideoManager.IUploadingChangeListener listener =
            info -> notices.add(new int[]{info.status, info.progress});

    protected UploadApi uploads() {
        return server.module(UploadApi.class);
    }

    /** A task for a copy of the server's sample video with a cover, as PublishPresenter builds it. */
    protected static UploadInfo newTask(String title, int privacy) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "publish");
        // The directory may already exist, so the mkdirs result is ignored.
        dir.mkdirs();
        UploadInfo info = new UploadInfo();
        info.taskId = String.valueOf(System.nanoTime());
        info.filePath = copy("/static/video/sample.mp4", new File(dir, info.taskId + ".mp4"));
        info.coverPath = copy("/static/cover/c1.png", new File(dir, info.taskId + ".png"));
        info.title = title;
        info.tag = title;
        info.privacy = privacy;
        info.duration = 3;
        info.uploadType = "shoot";
        info.createTime = System.currentTimeMillis();
        return info;
    }

    protected static String copy(String resource, File to) throws IOException {
        // A missing resource gives a null stream, and readAllBytes then throws
        // NullPointerException.
        try (InputStream in = UploadTestBase.class.getResourceAsStream(resource)) {
            Files.write(to.toPath(), in.readAllBytes());
        }
        return to.getPath();
    }

    protected int lastStatus() {
        // Returns -1 before any notice. No waited status equals -1.
        return notices.isEmpty() ? -1 : notices.get(notices.size() - 1)[0];
    }
}
