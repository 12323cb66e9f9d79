/*
 * Menu command holding a label, an id and a priority; GameActivity stores the Android menu item id
 * in menuItemId to map selections back.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class MenuCommand
{
  private String label;
  private int commandId;
  private int priority;
  public int menuItemId = 0;

  public MenuCommand(String label, int id, int order) {
    this.label = label;
    this.commandId = id;
    this.priority = order;
  }

  /**
   * Equal only for the same id, priority and an equal non-null label; a command with a null label
   * equals nothing, itself included.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if ((obj instanceof MenuCommand)) {
      MenuCommand c = (MenuCommand)obj;
      if ((c.commandId == this.commandId) && (c.priority == this.priority)) {
        if (c.label == null) {
          return false;
        }
        if (!c.label.equals(this.label)) {
          return false;
        }
        return true;
      }
      return false;
    }
    return false;
  }

  public String getLabel() {
    return this.label;
  }
}
