/*
 * Holds a menu command's label, type and priority, plus the menu item id written back when the
 * options menu is built.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class Command {
    private String label;
    private int commandType;
    private int priority;
    public int itemId = 0;

    public Command(String lb, int commandType, int priority) {
        this.label = lb;
        this.commandType = commandType;
        this.priority = priority;
    }

    /**
     * Equality compares type, priority and label, ignoring itemId; a command whose label is null
     * never equals anything.
     */
    public boolean equals(Object obj) {
        if (obj != null &&
                obj instanceof Command) {
            Command cmd = (Command) obj;
            if (cmd.commandType == commandType &&
                    cmd.priority == priority &&
                    cmd.label != null &&
                    cmd.label.equals(label)) {
                return true;
            }
        }
        return false;
    }

    public String getLabel() {
        return this.label;
    }
}
