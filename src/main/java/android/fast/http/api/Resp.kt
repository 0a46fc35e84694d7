package android.fast.http.api

/**
 * The API response envelope:
 * `{"err": "ok" | "<code>", "errType": …, "errMsg": …, "errUserMsg": …, "res": <payload>, "ext": {…}}`.
 *
 * @param RES the payload type
 * @param EXT the extension type
 */
open class Resp<RES, EXT> {

    /**
     * "ok" (in any case) on success, otherwise the error code, e.g. "err.input.alreadyExist".
     */
    var err: String? = null

    var errType: String? = null

    var errMsg: String? = null

    /**
     * The message meant for the user.
     */
    var errUserMsg: String? = null

    var res: RES? = null

    var ext: EXT? = null

    override fun toString() = "Resp{err=$err, errType=$errType, errMsg=$errMsg, errUserMsg=$errUserMsg}"
}
