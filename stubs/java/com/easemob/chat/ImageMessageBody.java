/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String fileName;

    public ImageMessageBody(File imageFile) {
        this.fileName = imageFile.getName();
    }

    public String getFileName() {
        return fileName;
    }
}
