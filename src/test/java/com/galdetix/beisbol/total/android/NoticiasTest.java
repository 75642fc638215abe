/*
 * Checks the news screen against NoticiasManager's own list: after a wait for loading, every title
 * it iterates must be on screen, and tapping the first title must start a view intent for that
 * item's link.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.galdetix.beisbol.total.android.managers.NoticiasManager;
import com.galdetix.beisbol.total.android.objects.Noticia;

import java.util.Iterator;

import org.junit.Test;

public class NoticiasTest extends AppCase {
	/** Every news item with its title and photo; a tap starts the view intent for its link. */
	@Test
	public void newsListThenTapOpensArticleLink() {
		games();
		phone.nav("Noticias");
		// Gives the load time before the manager is read.
		phone.idle(1500);
		assertEquals(NoticiasActivity.class, phone.current().getClass());
		int n = 0;
		Noticia first = null;
		for (Iterator<Noticia> it = NoticiasManager.getInstance().getIterator(); it.hasNext(); n++) {
			Noticia item = it.next();
			if (first == null) first = item;
			assertTrue(phone.texts().contains(item.getTitulo()));
		}
		// Exactly four items are expected.
		assertEquals(4, n);
		assertNotNull(((ImageView) phone.find("#imageViewNoticia")).getDrawable());
		phone.tap(first.getTitulo());
		Intent view = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://wap.diario.example/" + first.getLink(), view.getDataString());
	}
}
