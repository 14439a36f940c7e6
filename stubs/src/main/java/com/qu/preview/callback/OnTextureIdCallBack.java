// Stand-in for the short-video SDK's renderer callback type (com.qu.preview.callback.OnTextureIdCallBack); the
// stand-in renderer (CamView) calls nothing on it.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
}
