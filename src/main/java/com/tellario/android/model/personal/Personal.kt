/*
 * Groups optional period, weight, bill and lesson records plus two optional lists of counts into
 * one profile that extends AboutMe, and flattens it into a Parcel. writeToParcel emits a 0/1 flag
 * per field, then that field's own parcel data, with lists adding their size first, and finally
 * lets AboutMe append its fields. The Parcel constructor consumes the same stream in the same
 * order and ends by assigning the inherited summary, collectionNum, diaryOpenNum and id.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable

data class Personal(
    var period: PersonalPeriod? = null,
    var weight: PersonalWeight? = null,
    var counting: List<PersonalCount>? = null,
    var countdown: List<PersonalCount>? = null,
    var bill: PersonalBill? = null,
    var lesson: PersonalLesson? = null
) : AboutMe() {
    /**
     * Mirrors writeToParcel. Each field is preceded by a 0/1 presence flag and read in the same
     * order, so any change must be made on both sides. The AboutMe fields come last, as
     * AboutMe.writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PersonalPeriod.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else PersonalWeight.CREATOR.createFromParcel(parcel),
        with(parcel) {
            if (readInt() == 0) {
                null
            } else {
                // The size read here is the count written before the elements, so a stream of 1,
                // 2, item, item yields a two-element list. An empty list was written as 1, 0 and
                // comes back empty rather than null.
                List(readInt()) { PersonalCount.CREATOR.createFromParcel(this) }
            }
        },
        with(parcel) {
            if (readInt() == 0) {
                null
            } else {
                List(readInt()) { PersonalCount.CREATOR.createFromParcel(this) }
            }
        },
        if (parcel.readInt() == 0) null else PersonalBill.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else PersonalLesson.CREATOR.createFromParcel(parcel)
    ) {
        // These are set in the body because they are inherited properties, not constructor
        // parameters. Their reads must follow the order AboutMe.writeToParcel uses.
        summary = if (parcel.readInt() == 0) null else Summary.CREATOR.createFromParcel(parcel)
        collectionNum = parcel.readInt()
        diaryOpenNum = parcel.readInt()
        id = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (period == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The safe call is needed because a mutable var property cannot be smart-cast
                // after the null check.
                period?.writeToParcel(this, flags)
            }

            if (weight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                weight?.writeToParcel(this, flags)
            }

            if (counting == null) {
                writeInt(0)
            } else {
                writeInt(1)
                counting?.apply {
                    writeInt(size)
                    forEach {
                        // this@run names the Parcel, since plain this inside apply would be the
                        // list.
                        it.writeToParcel(this@run, flags)
                    }
                }
            }

            if (countdown == null) {
                writeInt(0)
            } else {
                writeInt(1)
                countdown?.apply {
                    writeInt(size)
                    forEach {
                        it.writeToParcel(this@run, flags)
                    }
                }
            }

            if (bill == null) {
                writeInt(0)
            } else {
                writeInt(1)
                bill?.writeToParcel(this, flags)
            }

            if (lesson == null) {
                writeInt(0)
            } else {
                writeInt(1)
                lesson?.writeToParcel(this, flags)
            }
        }
        // Runs after all of this class's fields, matching the constructor, which reads the
        // inherited fields last.
        super.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<Personal> {
        override fun createFromParcel(parcel: Parcel): Personal {
            return Personal(parcel)
        }

        override fun newArray(size: Int): Array<Personal?> {
            return arrayOfNulls(size)
        }
    }

}
