package com.galdetix.beisbol.total.android.SectionList;

/**
 * Item interface used in listviews with sections
 */
public interface Item {
        /**
         * True marks a header row; adapters cast to the concrete type based on this value.
         */
        public boolean isSection();
}
