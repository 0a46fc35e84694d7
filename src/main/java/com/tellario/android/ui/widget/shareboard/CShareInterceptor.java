/*
 * Swaps in a dedicated ShareHandler on the tapped platform for the gallery, template, square and
 * PDF types, and leaves every other type on its current handler.
 */
package com.tellario.android.ui.widget.shareboard;

public class CShareInterceptor implements ShareInterceptor {

    @Override
    public boolean intercept(ShareInterceptor.Chain chain) {
        if (chain.getPlatformType() == PlatformType.GALLERY) {
            chain.getPlatform().setShareHandler(new GalleryShareHandler());
        }else if (chain.getPlatformType() == PlatformType.TEMPLATE) {
            chain.getPlatform().setShareHandler(new TemplateShareHandler());
        } else if (chain.getPlatformType() == PlatformType.SQUARE) {
            chain.getPlatform().setShareHandler(new SquareShareHandler());
        }else if (chain.getPlatformType() == PlatformType.PDF) {
            chain.getPlatform().setShareHandler(new PDFShareHandler());
        }

        // Always false, so this interceptor never stops the share; the swapped handler stays on
        // that platform object for later taps.
        return false;
    }
}
