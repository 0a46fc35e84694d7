/*
 * Default ShareHandler given to each new platform. GALLERY is saved through ShareGalleryKit, and
 * every other type goes to the AuthorizeSDK share API along with the passage's activity, content
 * and callback.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.authorization.AuthorizeSDK;

class DefaultShareHandler implements ShareHandler {
    private static final String LOG_TAG = "DefaultShareHandler:";

    @Override
    public boolean execute(Passage passage) {
        if(passage.getPlatformType() == PlatformType.GALLERY){
            return new ShareGalleryKit(passage.getShareParams()).share();
        }
        return AuthorizeSDK.getAPI().share(passage.getPlatformType().toAuthorizeType(),
                passage.getActivity(), passage.getShareContent(), passage.getShareCallback());
    }

}
