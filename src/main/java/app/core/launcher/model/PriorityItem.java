/*
 * Serializable named item whose natural order puts higher priority first, for sorting items by
 * priority.
 */
package app.core.launcher.model;

import java.io.Serializable;

public class PriorityItem implements Serializable,Comparable{
      public String name;
    public int priority;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {

    }

    @Override
    public int compareTo(Object objrct) {
        PriorityItem other = (PriorityItem) objrct;
        if (this.priority > other.getPriority()) {
            return -1;
        } else if (priority < other.getPriority()) {
            return 1;
        }
        return 0;
    }

    public void setEnabled(boolean enabled) {}

    public int getPriority() {
        return priority;
    }
}
