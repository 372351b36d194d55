package com.evroren.imagesearch.Activities;

import f.a.a.h;

public class CompressCallback implements h {
    private final SearchClickListener listener;

    public CompressCallback(SearchClickListener listener) {
        this.listener = listener;
    }
}
