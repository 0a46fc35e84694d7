// Stand-in for the Umeng update SDK, which is discontinued and no registry serves: the description
// of an available update (never produced here, since a check finds none).
package com.umeng.update;

public class UpdateResponse {
}
