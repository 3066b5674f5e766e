/*
 * Writes the plugin's node map with Java serialization to a file in the temporary directory when a
 * session is about to be saved, and attaches that file to the session under Utils.PROP_FILE_NAME.
 * When a session loads, the first file stored under that name is read back into the node map.
 * Either step prints any failure and lets the session event carry on.
 */
package listener;

import app.Plugin;
import app.Utils;

import data.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.session.events.SessionAboutToBeSavedEvent;
import org.cytoscape.session.events.SessionAboutToBeSavedListener;
import org.cytoscape.session.events.SessionLoadedEvent;
import org.cytoscape.session.events.SessionLoadedListener;

/**
 * Keeps the node map with the session: it is serialized into an app file when the session is
 * saved, and read back when a session holding that file is opened.
 */
public class SaveRestoreStateFile implements SessionAboutToBeSavedListener, SessionLoadedListener {

    private Plugin plugin;

    public SaveRestoreStateFile(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleEvent(SessionAboutToBeSavedEvent e) {
        try {
            // The file carries the app's name, so the session stores it under that name.
            File file = new File(System.getProperty("java.io.tmpdir"), Utils.PROP_FILE_NAME);
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            // The whole node map goes out as one object, and the load handler reads it back with a
            // single readObject.
            out.writeObject(plugin.getNetworkFunctions().getGraphNodes());
            out.close();
            List<File> files = new ArrayList<File>();
            files.add(file);
            e.addAppFiles(Utils.PROP_FILE_NAME, files);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleEvent(SessionLoadedEvent e) {
        List<File> files = e.getLoadedSession().getAppFileListMap().get(Utils.PROP_FILE_NAME);
        // A session saved without this app holds no file for it, and the node map is left alone.
        if (files == null || files.isEmpty()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(files.get(0)));
            // Only the first attached file is read, and the unchecked cast expects the
            // LinkedHashMap that the save handler wrote.
            plugin.getNetworkFunctions().setGraphNodes((LinkedHashMap<String, Node>) in.readObject());
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
