// Stand-in for Firebase Storage's reference (see FirebaseStorage): a path below the folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** Copies the stored file into destination; the success listeners run later on the main thread. */
    public FileDownloadTask getFile(File destination) {
        File file = new File(System.getProperty("firebase.storage.dir"), path);
        try {
            // Copies at once on the calling thread, whereas Firebase downloads in the background.
            Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }
}
