package jclient;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Gestisce un rettangolo di selezione tracciato con il mouse sulla sessione.
 */
public class SelectionMouseListener
{
	// Rettangolo di selezione, in coordinate della sessione.
	private Rectangle currentRect = null;
	// Rettangolo da visualizzare, normalizzato e limitato all'area della sessione.
	private Rectangle rectToDraw = null;

	// Ultimo rettangolo disegnato, da ridipingere.
	private Rectangle previousRectDrawn = new Rectangle();

	private Sessione sessione = null;

	/**
	 * The sessione is used for every repaint and for the width and height that clip the drawn
	 * rectangle, so it must not be null.
	 */
	public SelectionMouseListener(Sessione sessione)
	{
		this.sessione = sessione;
	}

	/**
	 * @return Restituisce il rettangolo di currentRect.
	 */
	public Rectangle getCurrentRect()
	{
		return currentRect;
	}

	/**
	 * @return Restituisce il rettangolo di rectToDraw.
	 */
	public Rectangle getRectToDraw()
	{
		return rectToDraw;
	}

	/**
	 * A click resets both rectangles to empty and always repaints, even when no selection existed
	 * before.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Non ho usato il metodo setCurrentRect perche', se currentRect e'
		// null, non faccio ridipingere.
		currentRect = new Rectangle(0, 0, 0, 0);
		rectToDraw = new Rectangle(0, 0, 0, 0);
		sessione.repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
		updateSize(e);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	/**
	 * The event source must be a MasField or a Maschera. Any other source fails on the cast to
	 * Maschera. Both are mapped to sessione coordinates by adding the component's offsets.
	 */
	public void mousePressed(MouseEvent e)
	{
		int x = 0;
		int y = 0;

		if (e.getSource() instanceof MasField)
		{
			MasField masField = (MasField)e.getSource();
			Maschera m = masField.getMaschera();
			int xMas = 0;
			int yMas = 0;
			if (m != null)
			{
				// I campi sono stati agganciati a una maschera. Prendo le sue coordinate.
				xMas = m.getX();
				yMas = m.getY();
			}
			// A field's position is relative to its maschera, so the maschera offset is added too.
			// Without a maschera the field offset alone is used.
			x = e.getX() + masField.getX() + xMas;
			y = e.getY() + masField.getY() + yMas;
		}
		else
		{
			Maschera clicked = (Maschera)e.getSource();
			x = e.getX() + clicked.getX();
			y = e.getY() + clicked.getY();
		}

		// The press point becomes the fixed anchor. Later drags only change the size relative to
		// it.
		currentRect = new Rectangle(x, y, 0, 0);
		updateDrawableRect(sessione.getWidth(), sessione.getHeight());

		sessione.repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
		updateSize(e);
	}

	/**
	 * Imposta il rettangolo corrente.
	 * @param rect Rectangle
	 */
	public void setCurrentRect(Rectangle rect)
	{
		boolean forceRepaint = false;

		if (currentRect != null)
			// Ridipingo solo se esisteva gia' un rettangolo.
			forceRepaint = true;

		currentRect = rect;

		if (forceRepaint)
			sessione.repaint();
	}

	/**
	 * Imposta la grandezza del rettangolo da dipingere, tenendo conto che
	 * l'utente potrebbe eventualmente selezionare da destra verso sinistra.
	 * @param compWidth larghezza dell'area disponibile
	 * @param compHeight altezza dell'area disponibile
	 */
	private void updateDrawableRect(int compWidth, int compHeight)
	{
		// currentRect may have a negative width or height. rectToDraw always has a non-negative
		// origin and size, clipped to compWidth x compHeight.
		int x = currentRect.x;
		int y = currentRect.y;
		int width = currentRect.width;
		int height = currentRect.height;

		// Se selezionato da destra verso sinistra, la width e' negativa,
		// quindi la elaboro per ricavare il rettangolo da dipingere
		// e ridipingere.
		if (width < 0)
		{
			width = 0 - width;
			// Example: x=100, width=-30 gives width 30 and x=71, so the span still ends at the
			// anchor column.
			x = x - width + 1;
			// Se il rettangolo esce a sinistra dall'area grafica,
			// lo taglio e porto x a 0.
			if (x < 0)
			{
				// The part left of 0 is dropped. Example: x=-5, width 30 gives x=0, width 25.
				width += x;
				x = 0;
			}
		}
		if (height < 0)
		{
			height = 0 - height;
			y = y - height + 1;
			if (y < 0)
			{
				height += y;
				y = 0;
			}
		}

		// Se necessario, ritocco x e width per non eccedere finestra.
		if (x + width > compWidth)
			width = compWidth - x;
		// Se necessario, ritocco y e height per non eccedere finestra.
		if (y + height > compHeight)
			height = compHeight - y;

		// Salvo il rectToDraw su previousRectDrawn; se il rectToDraw non
		// e' stato ancora inizializzato, lo creo.
		if (rectToDraw != null)
		{
			// The old bounds are kept so updateSize can repaint the area the previous rectangle
			// covered.
			previousRectDrawn.setBounds(rectToDraw.x, rectToDraw.y, rectToDraw.width, rectToDraw.height);
			rectToDraw.setBounds(x, y, width, height);
		}
		else
			rectToDraw = new Rectangle(x, y, width, height);
	}

	/**
	 * Aggiorna le dimensioni del rettangolo e richiede il ridisegno dell'area
	 * che comprende il rettangolo attuale e quello precedente.
	 * @param e MouseEvent
	 */
	private void updateSize(MouseEvent e)
	{
		int x = 0;
		int y = 0;

		if (e.getSource() instanceof MasField)
		{
			MasField masField = (MasField)e.getSource();
			Maschera m = masField.getMaschera();
			int xMas = 0;
			int yMas = 0;
			if (m != null)
			{
				// I campi sono stati agganciati a una maschera. Prendo le sue coordinate.
				xMas = m.getX();
				yMas = m.getY();
			}
			x = e.getX() + masField.getX() + xMas;
			y = e.getY() + masField.getY() + yMas;
		}
		else
		{
			Maschera clicked = (Maschera)e.getSource();
			x = e.getX() + clicked.getX();
			y = e.getY() + clicked.getY();
		}

		// A drag or release with no earlier press anchors the selection at 0,0.
		if (currentRect == null)
			currentRect = new Rectangle(0, 0, 0, 0);
		// The size is the pointer's distance from the anchor, so it is negative when dragging left
		// or up.
		currentRect.setSize(x - currentRect.x, y - currentRect.y);
		updateDrawableRect(sessione.getWidth(), sessione.getHeight());

		// Repainting the union of the old and new rectangles erases the old outline and draws the
		// new one in a single call.
		Rectangle totalRepaint = rectToDraw.union(previousRectDrawn);

		sessione.repaint(totalRepaint.x,
							  totalRepaint.y,
							  totalRepaint.width,
							  totalRepaint.height);
	}
}
