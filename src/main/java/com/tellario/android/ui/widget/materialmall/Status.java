package com.tellario.android.ui.widget.materialmall;

/**
 * State of a material's button in the mall; status is the code kept in DiaryMaterial.statusCode.
 */
public enum Status {

    NONE(0),
    /** Locked: to be bought or unlocked first. */
    UNLOCK(1),
    /** Free to download. */
    DOWNLOAD(2),
    /** Downloading. */
    PROGRESS(3),
    /** Downloaded. */
    WE_HAVE(4);

    public final int status;

    Status(int status) {
        this.status = status;
    }

    /**
     * The state of a status code; NONE for an unknown code.
     */
    public static Status convert(int status) {
        for (Status s : values()) {
            if (s.status == status) {
                return s;
            }
        }
        return NONE;
    }
}
