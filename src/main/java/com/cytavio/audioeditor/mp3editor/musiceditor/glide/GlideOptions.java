package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests hands on; it adds no option of its own.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
