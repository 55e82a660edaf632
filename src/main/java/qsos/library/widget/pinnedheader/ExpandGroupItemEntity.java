package qsos.library.widget.pinnedheader;

import java.util.List;

/**
 * One group of an expandable list: the group item, its children and whether they are shown.
 *
 * @param <G> group type
 * @param <C> child type
 */
public class ExpandGroupItemEntity<G, C> {

    private G parent;
    private List<C> childList;
    private boolean expand;

    public G getParent() {
        return parent;
    }

    public void setParent(G parent) {
        this.parent = parent;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
