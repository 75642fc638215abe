/*
 * Immutable list row holding a comment text and a boolean flag. isSection always returns false, so
 * it is never drawn as a header.
 */
package com.galdetix.beisbol.total.android.SectionList;

public class CommentEntryItem implements Item{
	 
    public final String comentario;
    public final boolean parte;

    public CommentEntryItem(final String comentario, final boolean parte ) {
        this.comentario = comentario;
        this.parte = parte; 
        }  
     
    public boolean isSection() {
        return false;
    }

}
