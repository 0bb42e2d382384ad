package com.samsung.solution.app.xoahappmgt.central.localapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The file in which a data manager keeps its data (serialized): read when it starts, written again on each change. */
public final class DataFile {

    private DataFile() {
    }

    /** @return what the file holds, or empty when there is no file yet */
    @SuppressWarnings("unchecked")
    public static <T> T load(File file, T empty) {
        if (!file.isFile()) {
            return empty;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static synchronized void save(File file, Object data) {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
