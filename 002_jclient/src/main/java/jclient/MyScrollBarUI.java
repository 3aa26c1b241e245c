/*
 * Metal scroll bar look that paints the thumb and track with images from the JAR and uses
 * MyJButtonScrollBar for the arrow buttons. The side given to the constructor picks vertical or
 * horizontal images once. paintThumb, paintTrack and the button factories read it again when they
 * run. The minimum and maximum thumb sizes both return the thumb image's size, so the layout keeps
 * the thumb at that size rather than growing it with the visible proportion.
 */
package jclient;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalScrollBarUI;

import jclient.utility.ImageUtility;

public class MyScrollBarUI extends MetalScrollBarUI {
    private Image imageThumb;

    private Image imageTrack;

    private SharedObjects context;
    
    /**
     * Only 0 (VERTICALE) selects the vertical images in the constructor; any other value selects
     * the horizontal ones.
     */
    private int side=0;
    
    public static int VERTICALE=0;
    
    public static int ORIZZONTALE=1;
    
    public MyScrollBarUI( SharedObjects context, int side ) {
        super();
        this.context = context;
        this.side = side;
        
        if( side==VERTICALE )  // Verticale
        {
            imageThumb = ImageUtility.getJARImage( "scroll_thumb_v.png" );

            imageTrack = ImageUtility.getJARImage( "scroll_track_v.png" );        
        }
        else  // Orizzontale
        {
            imageThumb = ImageUtility.getJARImage( "scroll_thumb_o.png" );

            imageTrack = ImageUtility.getJARImage( "scroll_track_o.png" );
        }
    }

    protected JButton
    createDecreaseButton(
        int orientation
    )
    {
        String imgName="scroll_up.png";
        // The orientation argument is ignored; the side field alone chooses between the up and
        // left arrow images.
        if (this.side==ORIZZONTALE) // Orizzontale
            imgName="scroll_left.png";        
        
        return new MyJButtonScrollBar( context, imgName );
    }


    protected JButton
    createIncreaseButton(
        int orientation
    )
    {
        // Same rule for the increase button: the down arrow unless the side is ORIZZONTALE.
        String imgName="scroll_down.png";
        if (this.side==ORIZZONTALE) // Orizzontale
            imgName="scroll_right.png";
        
         return new MyJButtonScrollBar( context, imgName );
    }

    public Dimension
    getMaximumThumbSize(
    )
    {
        return new Dimension( imageThumb.getWidth(null), imageThumb.getHeight( null ) );
    }

    public Dimension
    getMinimumThumbSize(
    )
    {
        return new Dimension( imageThumb.getWidth(null), imageThumb.getHeight( null ) );
    }

    protected void
    paintThumb(
        Graphics g
        ,JComponent c
        ,Rectangle thumbBounds
    )
    {
        g.translate( thumbBounds.x, thumbBounds.y );
        if (this.side==VERTICALE) // Verticale
        {
            // Half the spare height: a 40-pixel thumb with a 30-pixel image gives offsetH 5, so
            // the image is drawn 5 pixels down at its own size. Otherwise the image is scaled to
            // the thumb.
            int offsetH = (int)( (thumbBounds.getHeight() - imageThumb.getHeight(null)) / 2 );
            if( offsetH > 0 ) {
                // Disegno la Thumb mantenendo le proporzioni originarie
    
                g.translate( thumbBounds.x, offsetH );
        
                g.drawImage( imageThumb, 0, 0, null );
    
                g.translate( -thumbBounds.x, -offsetH );
            }
            else {
                // Ridimensiono l'immagine
                AffineTransform transform = AffineTransform.getScaleInstance(
                    thumbBounds.width / (double)imageThumb.getWidth(null),
                    thumbBounds.height / (double)imageThumb.getHeight(null) );
    
                ((Graphics2D)g).drawImage( imageThumb, transform, null );
    
                // Undoes the initial translate so later painting uses the original origin.
                g.translate( -thumbBounds.x, -thumbBounds.y );
            }
        }
        else { // Orizzontale
            // Horizontal counterpart: the image is centred across the thumb's width when the thumb
            // is wider than the image, and scaled otherwise.
            int offsetW = (int)( (thumbBounds.getWidth() - imageThumb.getWidth(null)) / 2 );
            if( offsetW > 0 ) {
                // Disegno la Thumb mantenendo le proporzioni originarie
    
                g.translate( offsetW, thumbBounds.y );
        
                g.drawImage( imageThumb, 0, 0, null );
    
                g.translate( -offsetW, -thumbBounds.y );
            }
            else {
                // Ridimensiono l'immagine
                AffineTransform transform = AffineTransform.getScaleInstance(
                    thumbBounds.width / (double)imageThumb.getWidth(null),
                    thumbBounds.height / (double)imageThumb.getHeight(null) );
    
                ((Graphics2D)g).drawImage( imageThumb, transform, null );
    
                g.translate( -thumbBounds.x, -thumbBounds.y );
            }
            
        }
    }

    protected void
    paintTrack(
        Graphics g
        ,JComponent c
        ,Rectangle trackBounds
    )
    {
        // Moves the origin to the track's corner; both branches undo this and their own offset
        // before returning.
        g.translate( trackBounds.x, trackBounds.y );
        if (this.side==VERTICALE) // Verticale 
        {
            // Centro la Track in orizzontale e la scalo solo in altezza
            int offsetW = (int)( (trackBounds.getWidth() - imageTrack.getWidth(null)) / 2 );

            // Centres across the track: a 17-pixel-wide track with a 15-pixel image gives offsetW
            // 1. The draw then stretches only the height, so a 200-pixel track with a 50-pixel
            // image scales by 4.
            g.translate( offsetW, 0 );

            ((Graphics2D)g).drawImage(
                imageTrack,
                AffineTransform.getScaleInstance( 1d, trackBounds.height / (double)imageTrack.getHeight(null) ),
                null
            );

            g.translate( -offsetW, 0 );

            g.translate( -trackBounds.x, -trackBounds.y );
        }
        else { // Orizzontale
            // Centro la Track in verticale e la scalo solo in larghezza
            int offsetH = (int)( (trackBounds.getHeight() - imageTrack.getHeight(null)) / 2 );

            // Horizontal track: centred vertically the same way and stretched only along its
            // width.
            g.translate( 0, offsetH );

            ((Graphics2D)g).drawImage(
                imageTrack,
                AffineTransform.getScaleInstance( trackBounds.width / (double)imageTrack.getWidth(null), 1 ),
                null
            );

            g.translate( 0, -offsetH );

            g.translate( -trackBounds.x, -trackBounds.y );            
        }
    }
}
