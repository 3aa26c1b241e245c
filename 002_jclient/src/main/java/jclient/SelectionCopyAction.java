/*
 * Copies the text under the mouse selection rectangle to the system clipboard and then clears the
 * selection. Pixel coordinates are turned into character cells, using the cell size of the screen
 * areas (Maschera) under the rectangle's corners. The rectangle is clipped to the extent of the
 * area at its bottom-right corner. The matching block of the session's character matrix is then
 * copied out, one line per row.
 */
package jclient;

import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectionCopyAction extends AbstractAction {

	private SharedObjects context;
	
	private static final long serialVersionUID = 1L;

	public SelectionCopyAction(SharedObjects context) {
		this.context = context;
	}

	public void actionPerformed(ActionEvent e) {
		
		// With no selection, the action does nothing.
		Rectangle rectToDraw = context.getSessione().getSelectionMouseListener().getRectToDraw();
		if (rectToDraw == null)
			return;
		double pixelRow = context.getSessione().getTruncatedPixRow();
		double pixelCol = context.getSessione().getTruncatedPixCol();
		Maschera m = context.getSessione().getMascheraPointedBy(rectToDraw.getX(), rectToDraw.getY());
		Maschera masEnd =context.getSessione().getMascheraPointedBy(rectToDraw.getX() + rectToDraw.getWidth(), rectToDraw.getY() + rectToDraw.getHeight());

		// The cell size comes from the area under the top-left corner. The smaller of that and the
		// bottom-right area's cell size is used for each axis.
		if (m != null) {
			pixelRow = m.getPixelRow();
			pixelCol = m.getPixelCol();
		}
		// Shrinks the rectangle so it does not extend past the bottom-right area's maximum
		// extended rows and columns. The width and height of the rectangle returned by
		// getRectToDraw are changed directly.
		if (masEnd != null) {
		    if (pixelRow > masEnd.getPixelRow())
		    	pixelRow = masEnd.getPixelRow();
		    if (pixelCol > masEnd.getPixelCol())
		    	pixelCol = masEnd.getPixelCol();
		double maxRealPixelCol = masEnd.getMaxExtendedCol() * pixelCol + masEnd.getX() + masEnd.getPixelStartCol(0);
		double maxRealPixelRow = masEnd.getMaxExtendedRow() * pixelRow + masEnd.getY();
		if (maxRealPixelCol < rectToDraw.getX() + rectToDraw.getWidth()) {
			rectToDraw.width = (int) (maxRealPixelCol - rectToDraw.getX());
		}
		if (maxRealPixelRow < rectToDraw.getY() + rectToDraw.getHeight()) {
			rectToDraw.height = (int) (maxRealPixelRow - rectToDraw.getY());
		}
	    }
		int startCol = 0;
		int startRow = 0;
		int endCol = 0;
		int endRow = 0;
		if (m != null) {
			// Columns are counted from the area's text origin and offset by its position. For
			// example, with pixelCol 8, x 100 and origin 20, startCol = 80/8 = 10 + posCol. The
			// end is rounded up, so a width of 50 gives ceil(6.25) = 7 and endCol = startCol + 7.
			startCol = (int) ((rectToDraw.getX() - (m.getX() + m.getPixelStartCol(0))) / pixelCol);
			startCol += m.getPosCol();
			startRow = (int) ((rectToDraw.getY() - m.getY()) / pixelRow);
			startRow += m.getPosRow();
			endCol = (int) Math.ceil(rectToDraw.getWidth() / pixelCol);
			endCol += startCol;
			endRow = (int) Math.ceil(rectToDraw.getHeight() / pixelRow);
			endRow += startRow;
		} else {
			// Without an area under the corner, both ends are truncated from absolute pixels using
			// the session's truncated cell size.
			startCol = (int) (rectToDraw.getX() / pixelCol);
			startRow = (int) (rectToDraw.getY() / pixelRow);
			endCol = (int) ((rectToDraw.getX() + rectToDraw.getWidth()) / pixelCol);
			endRow = (int) ((rectToDraw.getY() + rectToDraw.getHeight()) / pixelRow);
		}
		char[][] matriceChr = context.getSessione().toCharMatrix();
		int cols = endCol - startCol;
		int rows = endRow - startRow;
		char[][] matrice = new char[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				matrice[i][j] = matriceChr[i + startRow][j + startCol];
			}
		}
		// Each row is written out in full and ended with "\n", including the last one.
		StringBuilder str = new StringBuilder(matrice.length * 80);
		for (int i = 0; i < matrice.length; i++) {
			for (int j = 0; j < matrice[i].length; j++) {
				str.append(matrice[i][j]);
			}
			str.append("\n");
		}
		ClipboardManager.setContents(new StringSelection(str.toString()), null);
		// Clears the selection rectangle once the text is on the clipboard.
		context.getSessione().getSelectionMouseListener().setCurrentRect(null);
	}

}
