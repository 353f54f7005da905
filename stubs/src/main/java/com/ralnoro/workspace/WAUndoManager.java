// Stand-in for the console host: the undo manager that records edits of the text fields a panel listens to.
package com.ralnoro.workspace;

import javax.swing.undo.UndoManager;

public class WAUndoManager extends UndoManager {
}
