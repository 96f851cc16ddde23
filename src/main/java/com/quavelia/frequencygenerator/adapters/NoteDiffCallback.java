/*
 * Tells DiffUtil how two Preset lists differ: rows are the same item when their ids match and
 * unchanged when equals holds. PresetsAdapter uses this to animate only real changes. The
 * constructor takes the new list first and the old list second.
 */
package com.quavelia.frequencygenerator.adapters;

import android.support.v7.util.DiffUtil;

import com.quavelia.frequencygenerator.model.Preset;

import java.util.List;

public class NoteDiffCallback extends DiffUtil.Callback {

    private List<Preset> newList;
    private List<Preset> oldList;

    public NoteDiffCallback(List<Preset> newList, List<Preset> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Deferring to the base class gives no payload, so changed rows get a full rebind.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

}
