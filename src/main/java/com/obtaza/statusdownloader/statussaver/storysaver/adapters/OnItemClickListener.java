/*
 * Callback through which the adapters hand a tapped MediaInfo to their host.
 */
package com.obtaza.statusdownloader.statussaver.storysaver.adapters;

import com.obtaza.statusdownloader.statussaver.storysaver.MediaInfo;

public interface OnItemClickListener {
    void onItemClick(MediaInfo info);
}
