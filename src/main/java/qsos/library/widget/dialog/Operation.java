package qsos.library.widget.dialog;

/**
 * One option of a choice list: shown text, value and whether it is checked.
 */
public class Operation {

    private String key;
    private String val;
    private boolean check;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
