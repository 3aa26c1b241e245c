/*
 * Scroll bar arrow button that loads an image from the JAR and fixes its preferred, minimum and
 * maximum size to that image's size. It paints the image at (1,1) on top of the normal button
 * painting.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import jclient.utility.ImageUtility;

public class MyJButtonScrollBar extends JButton {
	
	private static final long serialVersionUID = 1L;

	private SharedObjects context;
    
    private Image immagine;
    
    public MyJButtonScrollBar( SharedObjects context, String imgName ) {
        super();
        this.context = context;
        
        setContentAreaFilled( false );
        // A fully transparent one-pixel border with no content fill, so only the image shows.
        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0, 0), 1 ));
        
        immagine = ImageUtility.getJARImage( imgName );
        int width = ImageUtility.getWidth( immagine );
        int height = ImageUtility.getHeight( immagine );
        Dimension size = new Dimension( width, height );
        setPreferredSize( size );
        setMinimumSize( size );
        setMaximumSize( size );
        // Not focusable, so clicking an arrow leaves focus where it was.
        setFocusable( false );
    }

    public void
    paintComponents(
        Graphics g
    )
    {
        super.paintComponents( g );
        Rectangle rett = new Rectangle( 1, 1, immagine.getWidth(this), immagine.getHeight(this) );
        // Skips the draw when the image rectangle lies outside the area being repainted.
        if( rett.intersects( g.getClipBounds() ) ) {
            g.drawImage( immagine, 1, 1, this );
        }
    }

    public void
    paintComponent(
        Graphics g
    )
    {
        // The button's own painting runs first and the image is drawn over it.
        super.paintComponent( g );

        Rectangle rett = new Rectangle( 1, 1, immagine.getWidth(this), immagine.getHeight(this) );
        if( rett.intersects( g.getClipBounds() ) ) {
            g.drawImage( immagine, 1, 1, this );
        }
    }
}
