/*
 * Wraps a Commons VFS file system manager to read, write and delete whole files by name. Each
 * operation resolves the name through the manager, does its work, and closes the FileObject in a
 * finally block. Checked file-system errors are logged as fatal and rethrown unchecked as
 * NestableRuntimeException. The manager is fetched once in the constructor, which throws
 * IllegalStateException if it cannot be obtained.
 */
package cn.torvidex.support.utils;

import cn.torvidex.support.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.CopyUtils;
import org.apache.commons.lang.exception.NestableRuntimeException;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.FileUtil;

public class VFS {
    private FileSystemManager fileSystemManager = null;

    public VFS() {
        try {
            fileSystemManager = org.apache.commons.vfs.VFS.getManager();
        } catch (FileSystemException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * The whole file content is loaded into one byte array.
     */
    public final byte[] read(String name) {
        FileObject fileObject = null;
        try {
            fileObject = this.resolveFile(name);
            byte[] bs = FileUtil.getContent(fileObject);
            return bs;
        } catch (IOException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new NestableRuntimeException(e.getMessage(), e);
        } finally {
            closeFile(fileObject);
        }
    }

    /**
     * A file that does not exist is left alone without error.
     */
    public final void delete(String name) {
        FileObject fileObject = null;
        try {
            fileObject = this.resolveFile(name);
            if (fileObject.exists()) {
                fileObject.delete();
            }
        } catch (FileSystemException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new NestableRuntimeException(e.getMessage(), e);
        } finally {
            closeFile(fileObject);
        }
    }

    public final void write(String name, byte[] input) {
        InputStream inputStream = new ByteArrayInputStream(input);
        this.write(name, inputStream);
    }

    /**
     * The caller's input stream is not closed here; the output stream is left to closeFile,
     * because closing a Commons VFS FileObject also closes its content.
     */
    public final void write(String name, InputStream inputStream) {
        FileObject fileObject = null;
        try {
            fileObject = this.resolveFile(name);
            OutputStream outputStream = fileObject.getContent().getOutputStream();
            CopyUtils.copy(inputStream, outputStream);
        } catch (FileSystemException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new NestableRuntimeException(e.getMessage(), e);
        } catch (IOException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new NestableRuntimeException(e.getMessage(), e);
        } finally {
            closeFile(fileObject);
        }
    }

    private final FileObject resolveFile(String name) {
        try {
            FileObject fileObj = fileSystemManager.resolveFile(name);
            return fileObj;
        } catch (FileSystemException e) {
            LogUtils.fatal(VFS.class, e.getMessage(), e);
            throw new NestableRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Skips null, which is the case when resolveFile threw before the assignment. A close failure
     * thrown from a finally block replaces any exception that was already propagating.
     */
    private final void closeFile(FileObject fileObject) {
        if (fileObject != null) {
            try {
                fileObject.close();
            } catch (FileSystemException e1) {
                LogUtils.fatal(VFS.class, e1.getMessage(), e1);
                throw new NestableRuntimeException(e1.getMessage(), e1);
            }
        }
    }

    /**
     * Copies one file to another by reading it fully and then writing the bytes.
     */
    public static void main(String[] args) {
        VFS vfs = new VFS();
        byte[] bs = vfs.read("c:/button.jpg");
        vfs.write("c:/xx/button1.jpg", bs);
    }
}
