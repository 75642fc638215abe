package com.galdetix.gifdecoder;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodificador de GIF (87a y 89a) segun la especificacion GIF89a: lee el fichero entero y guarda
 * cada cuadro ya compuesto sobre los anteriores (tablas de color global y local, transparencia,
 * disposal, entrelazado) como un Bitmap del tamano de la pantalla logica, con su retardo.
 */
public class GifDecoder {

	private static final String Tag = GifDecoder.class.getSimpleName();
	/**
	 * 4096 codes is the limit set by the 12-bit maximum code size.
	 */
	private static final int MAX_CODIGOS = 4096;

	private byte[] datos;
	private int pos;
	private int ancho;
	private int alto;
	private int[] tablaGlobal;
	private int loopCount;

	/**
	 * Graphic Control Extension read for the next image only; -1 means no transparent index.
	 */
	private int gceDisposal;
	private int gceDelay;
	private int gceTransparente;

	/**
	 * Composed screen, the copy kept for disposal 3, and the last image's disposal and rectangle.
	 */
	private int[] lienzo;
	private int[] guardado;
	private int dispAnterior;
	private int[] rectAnterior;

	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();

	/**
	 * Reads the whole stream, leaving it open. Returns 0 when at least one frame was decoded, -1
	 * otherwise; a file cut short keeps the frames decoded before the cut.
	 */
	public int read(InputStream is) {
		frames.clear();
		delays.clear();
		// Every read starts from scratch, and frames from an earlier read are dropped.
		loopCount = -1;
		gceDisposal = 0;
		gceDelay = 0;
		gceTransparente = -1;
		dispAnterior = 0;
		rectAnterior = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				baos.write(buf, 0, n);
			// The whole file is kept in memory, and pos indexes into it.
			datos = baos.toByteArray();
			pos = 0;
			decodificar();
		} catch (Exception e) {
			// Truncated data ends up here as an index out of bounds.
			Log.e(Tag, "Error al leer el GIF: " + e);
		} finally {
			// The working arrays are released once decoding ends or fails; the decoded frames are
			// kept.
			datos = null;
			lienzo = null;
			guardado = null;
		}
		return frames.isEmpty() ? -1 : 0;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * The NETSCAPE2.0 loop count: 0 repeats forever, n repeats n times after the first showing;
	 * -1 when the file has no loop extension and is shown once.
	 */
	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * The composed frame i, or null outside 0..getFrameCount()-1.
	 */
	public Bitmap getFrame(int i) {
		return (i >= 0 && i < frames.size()) ? frames.get(i) : null;
	}

	/**
	 * Delay of frame i in ms; as browsers do, delays under 20 ms (often 0) count as 100 ms.
	 */
	public int getDelay(int i) {
		return (i >= 0 && i < delays.size()) ? delays.get(i) : 0;
	}

	private void decodificar() throws IOException {
		// 13 bytes is the 6-byte signature and version plus the 7-byte logical screen descriptor.
		// The version itself is not checked.
		if (datos.length < 13 || datos[0] != 'G' || datos[1] != 'I' || datos[2] != 'F')
			throw new IOException("No es un GIF");
		pos = 6;
		ancho = u16();
		alto = u16();
		int packed = u8();
		pos += 2;	// background colour index and aspect ratio: unused, disposal 2 clears to transparent
		// The table holds 2 << n colours of 3 bytes each. Low bits 7 give 256 colours, 0 gives 2.
		tablaGlobal = (packed & 0x80) != 0 ? leerTabla(2 << (packed & 7)) : null;
		// A new int array is all 0, that is fully transparent.
		lienzo = new int[ancho * alto];
		while (pos < datos.length) {
			int bloque = u8();
			if (bloque == 0x2C)
				leerImagen();
			else if (bloque == 0x21)
				leerExtension();
			else
				break;	// 0x3B trailer, or padding after the last image
		}
	}

	private void leerExtension() throws IOException {
		int etiqueta = u8();
		if (etiqueta == 0xF9) {
			pos++;	// block size, always 4
			int packed = u8();
			gceDisposal = (packed >> 2) & 7;
			// The file gives hundredths of a second, so 5 becomes 50 ms.
			gceDelay = u16() * 10;
			int transparente = u8();
			// The index counts only when the flag in bit 0 is set.
			gceTransparente = (packed & 1) != 0 ? transparente : -1;
			leerSubbloques();	// block terminator
		} else if (etiqueta == 0xFF) {
			int n = u8();
			// The identifier length is read from the data and not checked.
			String id = new String(datos, pos, n, "US-ASCII");
			pos += n;
			byte[] resto = leerSubbloques();
			// Sub-block 1 of NETSCAPE2.0 (or its ANIMEXTS1.0 alias) holds the loop count,
			// little-endian.
			if ((id.equals("NETSCAPE2.0") || id.equals("ANIMEXTS1.0")) && resto.length >= 3 && resto[0] == 1)
				loopCount = (resto[1] & 0xFF) | ((resto[2] & 0xFF) << 8);
		} else {
			leerSubbloques();	// comment, plain text and unknown extensions
		}
	}

	private void leerImagen() throws IOException {
		int ix = u16(), iy = u16(), iw = u16(), ih = u16();
		int packed = u8();
		// A local table replaces the global one for this image only.
		int[] tabla = (packed & 0x80) != 0 ? leerTabla(2 << (packed & 7)) : tablaGlobal;
		boolean entrelazado = (packed & 0x40) != 0;
		if (tabla == null)
			throw new IOException("Imagen sin tabla de colores");
		// The pixel data follows the descriptor and any local table, so it must be read now to
		// keep pos in step.
		byte[] indices = lzw(iw * ih);

		// The previous image's disposal applies now, before this one is drawn.
		if (dispAnterior == 2 && rectAnterior != null) {
			for (int y = rectAnterior[1]; y < Math.min(alto, rectAnterior[1] + rectAnterior[3]); y++)
				for (int x = rectAnterior[0]; x < Math.min(ancho, rectAnterior[0] + rectAnterior[2]); x++)
					lienzo[y * ancho + x] = 0;
		} else if (dispAnterior == 3 && guardado != null) {
			System.arraycopy(guardado, 0, lienzo, 0, lienzo.length);
		}
		// Saved before this image draws, so that the next image can restore the state from
		// underneath it.
		if (gceDisposal == 3)
			guardado = lienzo.clone();

		for (int fila = 0; fila < ih; fila++) {
			int y = iy + (entrelazado ? filaEntrelazada(fila, ih) : fila);
			// Rows below the screen are dropped, and columns past its right edge are cut off in
			// the loop below.
			if (y >= alto)
				continue;
			for (int col = 0; col < iw && ix + col < ancho; col++) {
				int indice = indices[fila * iw + col] & 0xFF;
				// Transparent pixels, and indices past the end of the table, leave what is
				// underneath.
				if (indice != gceTransparente && indice < tabla.length)
					lienzo[y * ancho + ix + col] = tabla[indice];
			}
		}
		// lienzo is reused for every frame, so each frame needs its own Bitmap.
		frames.add(Bitmap.createBitmap(lienzo, ancho, alto, Bitmap.Config.ARGB_8888));
		delays.add(gceDelay < 20 ? 100 : gceDelay);

		// A GCE applies to one image only, so its values are reset after use.
		dispAnterior = gceDisposal;
		rectAnterior = new int[] {ix, iy, iw, ih};
		gceDisposal = 0;
		gceDelay = 0;
		gceTransparente = -1;
	}

	/**
	 * Row of the image shown by the k-th row stored: interlaced images store every 8th row from 0,
	 * every 8th from 4, every 4th from 2, then every 2nd from 1.
	 */
	private static int filaEntrelazada(int k, int h) {
		// With h = 10, the passes give rows 0 and 8, then 4, then 2 and 6, then 1, 3, 5, 7 and 9.
		int n = (h + 7) / 8;
		if (k < n)
			return k * 8;
		k -= n;
		n = (h + 3) / 8;
		if (k < n)
			return 4 + k * 8;
		k -= n;
		n = (h + 1) / 4;
		if (k < n)
			return 2 + k * 4;
		return 1 + (k - n) * 2;
	}

	/**
	 * Variable-length LZW (codes LSB first, 3 to 12 bits) into npix colour indices; data ending
	 * early leaves the remaining pixels at index 0.
	 */
	private byte[] lzw(int npix) {
		int minimo = u8();
		byte[] codigos = leerSubbloques();
		byte[] salida = new byte[npix];
		// With minimo 8, clear is 256, fin is 257, the first free code is 258 and codes start at 9
		// bits.
		int clear = 1 << minimo;
		int fin = clear + 1;
		int tam = minimo + 1;
		int siguiente = clear + 2;
		short[] prefijo = new short[MAX_CODIGOS];
		byte[] sufijo = new byte[MAX_CODIGOS];
		byte[] pila = new byte[MAX_CODIGOS + 1];
		for (int i = 0; i < clear && i < MAX_CODIGOS; i++)
			sufijo[i] = (byte) i;

		int anterior = -1, primero = 0, acumulado = 0, bits = 0, p = 0, n = 0;
		while (n < npix) {
			while (bits < tam) {
				if (p >= codigos.length)
					return salida;
				// Codes are packed least-significant bit first, so new bytes go above the bits
				// still held.
				acumulado |= (codigos[p++] & 0xFF) << bits;
				bits += 8;
			}
			int codigo = acumulado & ((1 << tam) - 1);
			acumulado >>>= tam;
			bits -= tam;

			if (codigo == clear) {
				tam = minimo + 1;
				siguiente = clear + 2;
				anterior = -1;
				continue;
			}
			// In a valid stream a code is at most siguiente, the next code to be defined.
			if (codigo == fin || codigo > siguiente)
				break;	// end of data, or a corrupt code
			// The first code after a clear is a root code: it is output as-is and defines no
			// entry.
			if (anterior == -1) {
				primero = sufijo[codigo] & 0xFF;
				salida[n++] = (byte) primero;
				anterior = codigo;
				continue;
			}
			int sp = 0;
			int actual = codigo;
			if (codigo == siguiente) {
				// Code not in the table yet (KwKwK): previous string plus its own first index.
				pila[sp++] = (byte) primero;
				actual = anterior;
			}
			// The chain is walked from the end of the string, so pila holds it reversed and is
			// popped below. pila has one extra slot for the KwKwK index.
			while (actual >= clear) {
				pila[sp++] = sufijo[actual];
				actual = prefijo[actual];
			}
			primero = sufijo[actual] & 0xFF;
			pila[sp++] = (byte) primero;
			// A full table is kept as it is until the encoder sends a clear code.
			if (siguiente < MAX_CODIGOS) {
				prefijo[siguiente] = (short) anterior;
				sufijo[siguiente] = (byte) primero;
				siguiente++;
				// The code size grows when the next code needs one more bit, e.g. at 512 from 9 to
				// 10 bits, and stops at 12.
				if (siguiente == (1 << tam) && tam < 12)
					tam++;
			}
			anterior = codigo;
			// Output past npix is dropped.
			while (sp > 0 && n < npix)
				salida[n++] = pila[--sp];
		}
		return salida;
	}

	/**
	 * Concatenates data sub-blocks up to the zero-length terminator.
	 */
	private byte[] leerSubbloques() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int n;
		// Sub-block lengths are 1 to 255, and a zero length ends the chain.
		while ((n = u8()) > 0) {
			b.write(datos, pos, n);
			pos += n;
		}
		return b.toByteArray();
	}

	private int[] leerTabla(int colores) {
		int[] tabla = new int[colores];
		for (int i = 0; i < colores; i++)
			tabla[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
		return tabla;
	}

	private int u8() {
		// Reading past the end throws ArrayIndexOutOfBoundsException, which read() catches.
		return datos[pos++] & 0xFF;
	}

	private int u16() {
		// Little-endian: low byte first.
		return u8() | (u8() << 8);
	}
}
