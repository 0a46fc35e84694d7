// Shim for GPUImage 1.x's root-package jp.co.cyberagent.android.gpuimage.GPUImageFilter, which the
// served GPUImage 2.1.0 keeps in its filter package: the 1.x name is the 2.x filter itself, so code
// written against 1.x can hand it to 2.x's GPUImage and GPUImageView.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    public GPUImageFilter() {
        super();
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
