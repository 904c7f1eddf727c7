package com.lorroto.philippinefestival.models;

/**
 * An item the home pager, the sponsor list and the gallery show: an image URL and up to two lines
 * of text.
 */
public interface ContentInterface {

    String getUrl();

    String getPrimaryContent();

    String getSecondaryContent();
}
