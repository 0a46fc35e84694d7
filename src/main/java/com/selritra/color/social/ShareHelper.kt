/*
 * Declares ShareHelper, an object with no members, in the social package.
 */
package com.selritra.color.social

object ShareHelper
