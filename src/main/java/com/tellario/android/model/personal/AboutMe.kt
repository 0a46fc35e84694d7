/*
 * Holds a user's optional Summary plus two counters and an id, and carries them through an Android
 * Parcel. writeToParcel puts a presence flag before the optional Summary, and CREATOR reads that
 * flag to choose between two constructor calls.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

open class AboutMe(open var summary: Summary? = null,
              open var collectionNum: Int = 0,
              open var diaryOpenNum: Int = 0,
                   @SerializedName("id")
                   override var id: String? = ""): IdItem,Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Copied to a local so the null check below smart-casts, because an open var cannot be
        // smart-cast.
        val summary = this.summary
        dest.apply {

            // A 0 means no Summary follows; a 1 means Summary's own fields come next, before the
            // counters.
            if (summary == null){
                writeInt(0)
            }else{
                writeInt(1)
                summary.writeToParcel(dest, flags)
            }
            writeInt(collectionNum)
            writeInt(diaryOpenNum)
            writeString(id)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AboutMe> = object : Parcelable.Creator<AboutMe> {
            override fun createFromParcel(parcel: Parcel): AboutMe {

                // For a null summary the parcel holds 0, collectionNum, diaryOpenNum, id. Either
                // branch builds a plain AboutMe, never a subclass.
                return if (parcel.readInt() == 0){
                    AboutMe(
                            null,
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()
                    )
                }else{
                    AboutMe(
                            Summary.CREATOR.createFromParcel(parcel),
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()
                    )
                }

            }

            override fun newArray(size: Int) = arrayOfNulls<AboutMe>(size)

        }
    }


}
