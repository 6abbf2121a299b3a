/*
 * Models one element drawn on the board as a Rectangle that carries a drawing method code, a fill
 * and raised/sunken style, a color and a list of integers whose meaning depends on the method. For
 * lines and polygons the integers are absolute x,y pairs, for rounded rectangles the corner arc
 * size, and for pies and arcs a start angle and an extent in degrees. Elements are built from
 * explicit values, from the static current-tool fields, by copying another element, or by read,
 * which consumes exactly what write produces. getPoint and setPoint expose the integers as
 * editable points, which translate, setLocation and multiply use to move point-only shapes along
 * with their bounds. draw renders by method and recursively scales nested drawings into the
 * bounds.
 */
package com.welvedor.twinj;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////
//
// Class Draw : 게시판에 그려지는 요소들 처리
//
////////////////////////////////////////////////////////////////////////////
//
class Draw extends Rectangle {
	//
	// 그리기 Method
	//
	final static int LINE = 0;
	final static int RECT = 1;
	final static int ROUND_RECT = 2;
	final static int POLYGON = 3;
	final static int OVAL = 4;
	final static int PIE = 5;
	final static int ARC = 6;
	final static int STRING = 7;
	final static int IMAGE = 8;
	final static int DRAW = 9;
	final static int SELECT = 10;
	final static int ANCHOR = 11;
	/**
	 * Equals the number of method codes 0 through 11; write stores a code in a single byte.
	 */
	final static int METHOD_COUNT = 12;
	//
	// Values
	//
	Canvas me;
	boolean xorMode = false;
	int method;
	/**
	 * Holds CONTENT_FILL or CONTENT_UNFILL; isFill and isLineType compare against these.
	 */
	int content;
	/**
	 * Holds SHAPE_PLAIN, SHAPE_UP or SHAPE_DOWN; any value other than plain makes is3D true.
	 */
	int shape;
  	/**
  	 * draw paints with this color and derives the brighter and darker edge colors from it for 3D
  	 * shapes.
  	 */
  	Color color = new Color( 0 );
	/**
	 * Stays null until the first addParam call creates it; write treats null as a count of zero.
	 */
	Vector intParams = null;
  	/**
  	 * Slope of the first segment in radians, between minus and plus half pi, cached by
  	 * setLineAngle; draw reads it for LINE to choose the direction of the 3D offset.
  	 */
  	double lineAngle = 0.0;
  	int fontStyle;
	String fontName = null;
	String text = null;
	String urlName = null;
	/**
	 * Set only for IMAGE and DRAW elements, by the copy constructor or by read resolving an index
	 * into the shared list.
	 */
	ObjTank objTank;
	//
	// private 멤버 변수들
	//
	private GTerminal m_Parent;
	//
	// 현재의 값들
	//
	static int	curMethod;
	/**
	 * These static fields are shared by all elements; the current-settings constructor copies
	 * them, and draw checks curMethod to decide whether to show URL labels.
	 */
	static int	curShape;
	static int	curContent;
	/**
	 * Must be non-null before the current-settings constructor runs, since it calls hashCode on
	 * it.
	 */
	static Color curColor;
	static int	curFontStyle;
	static String curFontName;
	//
	// 기타 값들
	//
	boolean isSelected = false;
	//
	// 상수들
	//
	final static int INVALID_PARAM = 0x7fffffff;
	//
	final static int CONTENT_FILL = 0;
	final static int CONTENT_UNFILL = 1;
	final static int CONTENT_COUNT = 2;
	//
	final static int SHAPE_PLAIN = 0;
	final static int SHAPE_UP = 1;
	final static int SHAPE_DOWN = 2;
	final static int SHAPE_COUNT = 3;
	//
	final static int URL_FONT_HEIGHT = 20;
	//
	// Method : Draw
	//
	public Draw( Component parent, int method, int content, int shape, 
			  Color color, int x, int y, int width, int height ) {
		super( x, y, width, height );
		
		this.method = method;
		this.content = content;
		this.shape = shape;
		// Color.hashCode returns the packed RGB value, and new Color(int) rebuilds an opaque color
		// from it, so the element gets its own Color object.
		this.color = new Color( color.hashCode() );
		
		// The parent must be a GTerminal, otherwise the cast throws ClassCastException.
		m_Parent = (GTerminal)parent;
	}
	//
	public Draw( Component parent ) {
		// Bounds start at zero and method, content and shape default to 0 (LINE, fill, plain)
		// until read or the caller fills them.
		super();

		m_Parent = (GTerminal)parent;
	}
	// 
	// Method : Draw
	//
	public Draw( Component parent, int x, int y, int width, int height ) {
		super( x, y, width, height );
		
		// Takes method, content, shape and color from the static current-tool fields rather than
		// from arguments.
		method = curMethod;
		content = curContent;
		shape = curShape;
		color = new Color( curColor.hashCode() );
		m_Parent = (GTerminal)parent;
	}
	//
	// Method : Draw
	//
	public Draw( Component parent, Draw dd ) {
		super();
		
		m_Parent = (GTerminal)parent;
		setBounds( dd.x, dd.y, dd.width, dd.height );
		method = dd.method;
		shape = dd.shape;
		content = dd.content;
		color = new Color( dd.color.hashCode() );
		// Font and text are copied only when the text is non-empty, so a copy of an element with
		// empty text keeps null fontName and text.
		if ( dd.hasText() ) {
			fontStyle = dd.fontStyle;
			fontName = new String( dd.fontName );
			text = new String( dd.text );
		}
		if ( dd.hasURL() )
			urlName = new String( dd.urlName );
		// The content object is shared with the source rather than duplicated, and refContent is
		// told about the new element.
		if ( method == IMAGE || method == DRAW ) {
			dd.objTank.refContent( this );
			width = dd.width;
			height = dd.height;
		}
		lineAngle = dd.lineAngle;
		// Parameters are appended one at a time, so the copy gets its own Vector and later
		// setParam calls do not touch the source.
		if ( dd.intParams != null ) {
			for ( Enumeration e=dd.intParams.elements(); e
				  .hasMoreElements();)
				addParam(((Integer)e.nextElement()).intValue());
		}
  	}
  	//
  	public void write( DataOutputStream dos, Vector obj ) throws IOException {
		try {
			// Stream layout: four shorts of bounds, method, shape and content bytes, a color int,
			// a short count followed by that many shorts, then the STRING, content-index and URL
			// sections; writeShort keeps only the low 16 bits of each value.
			dos.writeShort( x );
	  		dos.writeShort( y );
	  		dos.writeShort( width );
	  		dos.writeShort( height );
	  		dos.writeByte( method );
	  		dos.writeByte( shape );
	  		dos.writeByte( content );
	  		// Stores the packed RGB int, which read passes back to new Color.
	  		dos.writeInt( color.hashCode() );
	  		int count = intParams == null ? 0 : intParams.size();
	  		dos.writeShort( count );
	  		for (int i = 0; i < count; i++)
	  			dos.writeShort( getParam(i) );
	  		if ( method == STRING ) {
				dos.writeInt( fontStyle );
				// writeByte keeps only the low 8 bits of the length and writeBytes only the low
				// byte of each char, so only strings of up to 255 single-byte characters read back
				// unchanged.
				dos.writeByte( fontName.length() );
				dos.writeBytes( fontName );
				dos.writeByte( text.length() );
				dos.writeBytes( text );
	  		}
	  		if ( method == IMAGE || method == DRAW )
				dos.writeShort( obj.indexOf( objTank ) );
	  		if ( hasURL() ) {
				dos.writeByte( urlName.length() );
				dos.writeBytes( urlName );
	  		} else {
				// A zero length marks "no URL", which read checks before reading any bytes.
				dos.writeByte( 0 );	
	  		}
		} catch ( IOException ioe ) {
	  		// The exception is rethrown unchanged, so callers see the original IOException.
	  		throw ioe;
		}
	}
  	//
  	public void read( DataInputStream dis, Vector obj ) throws IOException {
		try {
			int count, index, len;
			byte buf[];
			
			// Fields are read in exactly the order write produces them; any change to one must be
			// mirrored in the other or every later field shifts.
			x = dis.readShort();
	  		y = dis.readShort();
	  		width = dis.readShort();
	  		height = dis.readShort();
	  		method = dis.readByte();
	  		shape	 = dis.readByte();
	  		content = dis.readByte();
	  		color = new Color( dis.readInt() );
	  		// readShort is signed, so a count of zero or below reads no parameters; addParam
	  		// appends, so reading into an element that already has parameters adds to them.
	  		count = dis.readShort();
	  		for (int i = 0; i < count; i++) 
				addParam( dis.readShort() );
	  		if ( method == STRING ) {
				fontStyle = dis.readInt();
				// Lengths are read unsigned, so 128..255 read back as written.
				len = dis.readUnsignedByte();
				buf = new byte[ len ];
				dis.readFully( buf );
				fontName = new String( buf );
				len = dis.readUnsignedByte();
				buf = new byte[ len ];
				dis.readFully( buf );
				text = new String( buf );
	  		}
	  		if ( method == IMAGE || method == DRAW ) {
				index = dis.readShort();
				// With a null list the index is still consumed to keep the stream aligned, but
				// objTank is left unchanged; an index of -1 or past the end makes elementAt throw.
				if ( obj != null )
		  			objTank = (ObjTank)obj.elementAt( index );
	  		}
	  		len = dis.readUnsignedByte();
	  		if ( len > 0 ) {
				buf = new byte[ len ];
				dis.readFully( buf );
				urlName = new String( buf );
	  		}
	  		// LINE caches its slope here because draw reads lineAngle rather than computing it.
	  		if ( method == LINE )
				setLineAngle();
	  	} catch ( IOException ioe ) {
			throw ioe;
		}
	}
  	//
  	public int getParaCount() {
		// Requires at least one addParam call, since intParams is null before that.
		return intParams.size();
	}
  	//
	public void addParam( int value ) {
  		if ( intParams == null )
			intParams = new Vector();
  		intParams.addElement( new Integer( value ) );
  	}
  	//
  	public void addParam( int value1, int value2 ) {
	  	addParam( value1 );
	  	addParam( value2 );
  	}
  	//
  	public void addParam( int value1, int value2, int value3, int value4 ) {
	  	addParam( value1 );
	  	addParam( value2 );
	  	addParam( value3 );
	  	addParam( value4 );
  	}
  	//
  	public int getParam( int i ) {
  		try {
			// An index outside the list logs a message and returns INVALID_PARAM instead of
			// throwing.
			return ((Integer)intParams.elementAt( i )).intValue();
	  	} catch ( ArrayIndexOutOfBoundsException e) {
	  		System.err.println( "Draw.getParam invalide index :"+i );
	  		return INVALID_PARAM;
	  	}
	}
  	//
  	public void setParam( int i, int value ) {
  		try {
			// setElementAt only replaces existing entries, so an out-of-range index is logged and
			// nothing is added.
			intParams.setElementAt( new Integer( value ), i );
	  	} catch ( ArrayIndexOutOfBoundsException e ) {
	  		System.err.println( "param set error" );
	  	}
	}
  	//
  	public void setParam( int i, int value1, int value2 ) {
  		setParam( i, value1 );
	  	setParam( i+1, value2 );
  	}
  	//
  	public Point getCenterPoint() {
  		// Uses integer division: x=10, width=5 gives a center x of 12.
  		return new Point( x + width / 2, y + height / 2 );
  	}
  	//
  	public int bottom() {
  		return y + height;
  	}
  	//
  	public int right() {
  		return x + width;
  	}
  	//
  	public int getPointsCount() {
  		// LINE and POLYGON keep x,y pairs, so 6 parameters give 3 points; a rounded rectangle has
  		// one corner point and a pie or arc has a start and an end point.
  		switch ( method ) {
  			case LINE :
  			case POLYGON :
  				return getParaCount() / 2;
  			case ROUND_RECT :
  				return 1;
  			case PIE :
  			case ARC :
  				return 2;
  			default :
  				return 0;
  		}
  	}
  	//
  	public Point getPoint( int i ) {	// i : from 0 ~ Count - 1
  		Point pt;
  		int angle;
  		double radians;
		
		switch ( method ) {
  			case LINE :
  			case POLYGON :
  				// Point i is the pair at indices 2i and 2i+1, in absolute board coordinates.
  				return new Point( getParam( 2 * i ), getParam( 2 * i + 1 ));
  			case ROUND_RECT :
  				// The point lies half the corner arc size from the top-left corner: x=100 with arc
  				// width 20 gives x=110.
  				return new Point( x + getParam( 0 ) / 2, y + getParam( 1 ) / 2 );
  			case PIE :
  			case ARC :
				// Angles run counterclockwise from three o'clock, and screen y grows downward,
				// hence the subtracted sine: width 100, height 50, center (50,25) and angle 90
				// give (50,0).
				pt = getCenterPoint();
				angle = i == 0 ? getParam( 0 ) : getParam( 0 ) + getParam( 1 );
				radians = angle / 180.0 * Math.PI;
				return new Point( pt.x + (int)( width / 2 * Math.cos( radians )), 
					   	 		  pt.y - (int)( height / 2 * Math.sin( radians )));
  			default :
  				return null;
  		}
	}
  	//
  	public void setPoint( int i, int x, int y ) {	// i : from 0 ~ Count - 1
  		Point pt;
  		int angle;
  		
		switch ( method ) {
  			case LINE :
  			case POLYGON :
  				setParam( 2 * i, x, y );
  				break;
  			case ROUND_RECT :
  				// Inverse of getPoint: doubling the offset from the top-left corner gives the
  				// corner arc size.
  				setParam( 0, ( x - this.x ) * 2, ( y - this.y ) * 2 );
  				break;
  			case PIE :
  			case ARC :
				pt = getCenterPoint();
				// A point straight above or below the center would divide by zero in atan, so 90
				// or 270 is chosen directly.
				if ( x == pt.x )
	  				angle = y < pt.y ? 90 : 270;
	  			else
					angle = (int)( Math.atan((double)( pt.y - y ) / 
								   			( x - pt.x )) * 180.0 / Math.PI );
	  			// Points left of the center lie in the opposite half-plane: dx=-10 and dy up=10
	  			// give atan -45, then 135.
	  			if ( x < pt.x )
					angle += 180;
	  			// Normalizes to 0..359, as in dx=10 and dy up=-10 giving -45, then 315.
	  			if ( angle < 0 )
					angle += 360;
				// Moving the start keeps the end fixed: start 30 with extent 60 (end 90) moved to
				// 50 gives extent 40; moved to 120, the end lies behind it, so the extent wraps to
				// -30+360=330.
				if ( i == 0 ) {
	  				if ( getParam( 1 ) + getParam( 0 ) >= angle )
						setParam( 0, angle, ( getParam( 1 ) + getParam( 0 ) - angle ) % 360 );
					else
						setParam( 0, angle, getParam( 1 ) + getParam( 0 ) - angle + 360 );
	  			} else {
					// Moving the end recomputes the extent from the fixed start, lifting an end
					// below the start by a full turn: start 300 with a new end at 20 gives
					// 380-300=80.
					if ( angle < getParam( 0 ))
		  				angle += 360;
					setParam( 1, (( angle - getParam( 0 )) % 360 ));
	  			}
	  			break;
  		}
	}
  	//
  	public void setLastPoint (int value1, int value2) {
		int i;
		
		// Overwrites the final x,y pair, so at least two parameters must exist.
		i = intParams.size() - 2;
		setParam( i, value1 );
		setParam( i+1, value2 );
  	}
  	//
    public Polygon getPolygon() {
  		Polygon plg;
  		
		plg = new Polygon();
  		// Each pass takes two elements, x then y, relying on auto-unboxing of Integer.
  		for ( Enumeration e=intParams.elements(); e.hasMoreElements();)
  			plg.addPoint((Integer)e.nextElement(), (Integer)e.nextElement() );
  		return plg;
  	}
  	//
  	public void toggleSelect() {
  		 isSelected = !isSelected;
  	}
  	//
  	public boolean hasText() {
  		return text != null && text.length() > 0;
  	}
  	//
  	public boolean hasURL() {
  		return urlName != null && urlName.length() > 0;
  	}
  	//
  	public boolean isPointsOnlyType() {
  		return method == LINE || method == POLYGON;
  	}
  	//
  	public boolean isLineType() {
  		return method == LINE || method == ARC || 
  			   ( method == POLYGON && content == CONTENT_UNFILL );
  	}
	//
  	public boolean is3D() {
  		return shape != SHAPE_PLAIN;
  	}
  	//
  	public boolean isFill() {
  		return content == CONTENT_FILL;
  	}
  	//
  	public boolean isYNearAngle( int i ) {
  		double angle;
  		
		// Compares the segment from parameter pair i to pair i+2; a vertical segment is taken as
		// 90 degrees to avoid dividing by zero.
		if ( getParam( i + 2 ) == getParam( i )) {						// 90도
  			angle = Math.PI / 2;
  		} else {
			angle = Math.atan((double)( getParam( i + 3 ) - getParam( i + 1 )) /
						  ( getParam( i + 2 ) - getParam( i )));
  		}
  		// True for segments steeper than 45 degrees; draw then offsets the 3D edges sideways
  		// rather than up and down.
  		return angle > Math.PI / 4 || angle < - ( Math.PI / 4 );
  	}
  	//
  	public boolean isTopLeftAngle( int angle ) {
  		// Java's % keeps the sign, so negative angles stay negative and fall outside; 400 becomes
  		// 40 and gives false.
  		angle %= 360;
  		if ( angle >= 45 && angle < 225 )
  			return true;
  		else
  			return false;
	}
  	//
  	public void setXorMode() {
  		xorMode = true;
  	}
  	//
  	public void setPaintMode() {
  		xorMode = false;
  	}
  	//
  	public void setRect( Rectangle rc ) {
  		x = rc.x;
  		y = rc.y;
  		width = rc.width;
  		height = rc.height;
  	}
  	//
  	public void setRect( int x, int y, int width, int height ) {
  		this.x = x;
  		this.y = y;
  		this.width = width;
  		this.height = height;
  	}
  	//
  	public void setLineAngle() {
  		// Uses only the first two points, so it must be called again after they move.
  		if ( getParam( 2 ) == getParam( 0 )) {	// 90도
  			lineAngle = Math.PI / 2;
  		} else {
			lineAngle = Math.atan((double)( getParam( 3 ) - getParam( 1 )) /
						  		          ( getParam( 2 ) - getParam( 0 )));
  		}
  	}
  	//
  	public Rectangle getClipRect() {
  		Rectangle rc;
  		
		rc = new Rectangle( x, y, width, height );
		// Grows by 2 pixels on each side so that the one-pixel 3D offsets and strokes fall inside
		// the area.
		rc.grow( 2, 2 );		
		return rc;
	}
  	//
  	public void translate( int w, int h ) {
  		Point pt;
  		
  		super.translate( w, h );
  		// Bounds were moved by super.translate; point-only shapes also keep absolute coordinates,
  		// so each point is shifted by the same delta.
  		if ( isPointsOnlyType() ) {
  			for ( int i = 0, count = getPointsCount(); i < count; i++ ) {
  				pt = getPoint( i );
  				setPoint( i, pt.x + w, pt.y + h );
  			}
  		}
  	}
  	//
  	public void setLocation( int x, int y ) {
  		Point pt;
  		int w, h;
  		
  		// The delta is taken before super.setLocation overwrites x and y.
  		w = x - this.x;
  		h = y - this.y;
  		if ( isPointsOnlyType() ) {
  			for ( int i = 0, count = getPointsCount(); i < count; i++ ) {
  				pt = getPoint( i );
  				setPoint( i, pt.x + w, pt.y + h );
  			}
  		}
  		super.setLocation( x, y );
  	}
  	//
  	public void multiply( double w, double h ) {
  		Point pt;
  		
		// Compound assignment casts back to int and truncates: x=15 with w=0.5 gives 7.
		x *= w;
  		y *= h;
  		width *= w;
  		height *= h;
  		if ( isPointsOnlyType() ) {
  			for ( int i = 0, count = getPointsCount(); i < count; i++ ) {
  				pt = getPoint( i );
  				// Points are scaled about the origin, the same way as the bounds above.
  				setPoint( i, (int)( pt.x * w ), (int)( pt.y * h ));
  			}
  		}
  	}
  	//
  	public int getFontSize() {
  		// Font size is four fifths of the height: height 25 gives 20, and draw places the baseline
  		// at y plus that size.
  		return height * 4 / 5;
  	}
  	//
  	public Font getURLFont() {
  		// 20*3/4 gives a 15-point font that fits in the 20-pixel label band.
  		return new Font( "Dialog", Font.PLAIN, ( URL_FONT_HEIGHT * 3 ) / 4 );
  	}
  	//
  	public void drawAngleLine( Graphics g, int angle ) {
  		Point pt;
  		double radians;
  		
		pt = getCenterPoint();
		// Uses the same degree-to-screen mapping as getPoint, so the line ends at the pie's edge
		// point.
		radians = angle / 180.0 * Math.PI;
		g.drawLine( pt.x, pt.y, 
					pt.x + (int)( width / 2 * Math.cos( radians )), 
					pt.y - (int)( height / 2 * Math.sin( radians )));
  	}
  	//
    public void draw( Graphics g ) {
		Draw dd;
  		Color clrTopLeft = null, clrBottomRight = null;
  		// Boundaries at 45 plus multiples of 180 degrees mark where shading flips between the
  		// top-left and bottom-right halves of an ellipse.
  		int i, angleCur, angleEnd, angleSep[] = { 45, 225, 405, 585, 765 },
  			angleSize, count;
  		Rectangle rcCorner;
  		
		// Plain shapes leave both edge colors null; only the 3D branches read them.
		if ( shape == SHAPE_UP ) {
  			clrTopLeft = color.brighter();
  			clrBottomRight = color.darker();
  		} else if ( shape == SHAPE_DOWN ) {
  			clrTopLeft = color.darker();
  			clrBottomRight = color.brighter();
  		}
  		switch ( method ) {
  			case LINE :
  				g.setColor( color );
				g.drawLine( getParam( 0 ), getParam( 1 ), 
							getParam( 2 ), getParam( 3 ));
				if ( is3D() ) {
	  				// A steep line gets its two shading lines offset left and right, a flatter one
	  				// above and below.
	  				if ( lineAngle > Math.PI / 4 || lineAngle < -( Math.PI / 4 )) {
						g.setColor( clrTopLeft );
						g.drawLine( getParam( 0 ) - 1, getParam( 1 ), 
									getParam( 2 ) - 1, getParam( 3 ));
						g.setColor( clrBottomRight );
						g.drawLine( getParam( 0 ) + 1, getParam( 1 ), 
									getParam( 2 ) + 1, getParam( 3 ));
	  				} else {
						g.setColor( clrTopLeft );
						g.drawLine( getParam( 0 ), getParam( 1 ) - 1,
									getParam( 2 ), getParam( 3 ) - 1);
						g.setColor( clrBottomRight );
						g.drawLine( getParam( 0 ), getParam( 1 ) + 1, 
							   		getParam( 2 ), getParam( 3 ) + 1);
	  				}
				}
  				break;
  			case RECT :
  				g.setColor( color );
  				if ( isFill() )
  					g.fillRect( x, y, width, height );
  				switch ( shape ) {
  					case SHAPE_PLAIN :
  						if ( !isFill() ) {
							// The plain outline is drawn in XOR mode, inverting the pixels under
							// it, and paint mode is restored right after.
							g.setXORMode( Color.black );
  							g.drawRect( x, y, width, height );
							g.setPaintMode();
  						}
  						break;
  					case SHAPE_UP :
  						g.draw3DRect( x, y, width, height, true );
  						break;
  					case SHAPE_DOWN :
  						g.draw3DRect( x, y, width, height, false );
  						break;
  				}
  				break;
  			case ROUND_RECT :
  				if ( isFill() ) {
  					g.setColor( color );
					g.fillRoundRect( x, y, width, height, getParam( 0 ), getParam( 1 ));
  				}
  				if ( is3D() ) {
					// The corner box starts at the bottom-left corner and is moved to the
					// top-right one later.
					rcCorner = new Rectangle( x, y + height - getParam( 1 ), getParam( 0 ), getParam( 1 ));
	  				int wid = rcCorner.width / 2, hgt = rcCorner.height / 2;
  				
					g.setColor( clrBottomRight );
					g.drawArc( rcCorner.x, rcCorner.y, rcCorner.width, rcCorner.height, 225, 45 );
					g.setColor( clrTopLeft );
					g.drawArc( rcCorner.x, rcCorner.y, rcCorner.width, rcCorner.height, 180, 45 );
					g.drawLine( x, bottom() - hgt, x, y + hgt );
					g.drawArc( x, y, rcCorner.width, rcCorner.height, 90, 90 );
					rcCorner.setLocation( right() - rcCorner.width, y );
					g.drawLine( x + wid, y, right() - wid, y );
					g.drawArc( rcCorner.x, rcCorner.y, rcCorner.width, rcCorner.height, 45, 45 );
					g.setColor( clrBottomRight );
					g.drawArc( rcCorner.x, rcCorner.y, rcCorner.width, rcCorner.height, 0, 45 );
					g.drawLine( right(), y + hgt, right(), bottom() - hgt );
					g.drawArc( right() - rcCorner.width, bottom() - rcCorner.height, rcCorner.width, rcCorner.height, 270, 90 );
					g.drawLine( right() - rcCorner.width / 2, bottom(), x + rcCorner.width / 2, bottom() );
					// This break leaves the method switch, so a 3D rounded rectangle never gets
					// the plain outline drawn below.
					break;
  				}
  				if ( !isFill() ) {
  					g.setColor( color );
					g.drawRoundRect( x, y, width, height, getParam( 0 ), getParam( 1 ));
  				}
  				break;
  			case POLYGON :
  				if ( isFill() ) {
					g.setColor( color );
					// Two points or fewer enclose no area, so only the outline is drawn.
					if ( getPointsCount() > 2 )
	  					g.fillPolygon( getPolygon() );
					else
	  					g.drawPolygon( getPolygon() );
					if ( is3D() ) {
		  				// Walks consecutive edges; after the loop i indexes the last point, which
		  				// the closing edge back to the first point uses.
		  				for ( i = 0, count = getParaCount() - 2; i < count; i += 2 ) {
							// Edges going up the screen, or horizontal edges whose end lies to the
							// right or at the start, take the top-left color; all others the
							// bottom-right.
							if ( getParam( i + 3 ) <= getParam( i + 1 ) &&
								 (( getParam( i + 3 ) != getParam( i + 1 )) || 
								  ( getParam( i + 2 ) >= getParam( i ))))
								g.setColor( clrTopLeft );
							else
								g.setColor( clrBottomRight );
							g.drawLine( getParam( i ), getParam( i + 1 ), 
										getParam( i + 2 ), getParam( i + 3 ));
		  				}
						// Applies the same color test to the closing edge from the last point to
						// the first.
						if ( getParam( 1 ) <= getParam( i + 1 ) &&
						 	 (( getParam( 1 ) != getParam( i + 1 )) || 
						  	  ( getParam( 0 ) >= getParam( i )))) {
							g.setColor( clrTopLeft );
		  				} else {
							g.setColor( clrBottomRight );
		  				}
		  				g.drawLine( getParam( i ), getParam( i + 1 ), 
				 					getParam( 0 ), getParam( 1 ));
					}
				} else {
					if ( is3D() ) {
		  				for ( i = 0, count = getParaCount() - 2; i < count; i += 2 ) {
							// Steep edges get sideways offsets, the others vertical ones, as for a
							// 3D line.
							if ( isYNearAngle( i )) {
			  					g.setColor( clrTopLeft );
			  					g.drawLine( getParam( i ) - 1, getParam( i + 1 ), 
						   				getParam( i + 2 ) - 1, getParam( i + 3 ));
			  					g.setColor( clrBottomRight );
				  				g.drawLine( getParam( i ) + 1, getParam( i + 1 ), 
						   				getParam( i + 2 ) + 1, getParam( i + 3 ));
							} else {
	  	  						g.setColor( clrTopLeft );
								g.drawLine( getParam( i ), getParam( i + 1 ) - 1, 
										    getParam( i + 2 ), getParam( i + 3 ) - 1);
								g.setColor( clrBottomRight );
	  	  						g.drawLine( getParam( i ), getParam( i + 1 ) + 1, 
				 							getParam( i + 2 ), getParam( i + 3 ) + 1);
							}
		  				}
					}
					g.setColor( color );
	  				g.drawPolygon( getPolygon() );
				}
				break;
  			case OVAL :
  				if ( isFill() ) {
  					g.setColor( color );
					g.fillOval( x, y, width, height );
  				}
  				if ( is3D() ) {
 					g.setColor( clrTopLeft );
					g.drawArc( x, y, width, height, 45, 180 );
					g.setColor( clrBottomRight );
					g.drawArc( x, y, width, height, 225, 180 );
  				} else if ( !isFill() ) {
  					g.setColor( color );
					g.drawOval( x, y, width, height );
  				}
  				break;
  			case PIE :
  				if ( isFill() ) {
  					g.setColor( color );
					g.fillArc( x, y, width, height, getParam( 0 ), getParam( 1 ));
  				}
  				if ( is3D() ) {
					angleCur = getParam( 0 );
					angleEnd = angleCur + getParam( 1 );
					angleSize = 0;
					// Picks the first boundary above the start: start 100 gives (100+135)/180=1,
					// so angleSep[1]=225; start 30 gives 0, so 45.
					i = ( angleCur + 135 ) / 180;
  					// The start radius is colored from the angle a quarter turn ahead of it.
  					g.setColor( isTopLeftAngle( angleCur + 90 ) ? clrBottomRight : clrTopLeft );
  					drawAngleLine( g, getParam( 0 ));
					// Each pass draws up to the next boundary or the end, whichever comes first:
					// start 100, extent 200 draws 100..225 top-left, then 225..300 bottom-right; a
					// zero or negative extent draws no arc.
					for ( ; angleCur < angleEnd; angleCur = angleSep[ i++ ] ) {
					   	angleSize = (( angleSep[ i ] >= angleEnd ) ? angleEnd : angleSep[ i ] ) - angleCur;
	  					g.setColor( isTopLeftAngle( angleCur ) ? clrTopLeft : clrBottomRight );
						g.drawArc( x, y, width, height, angleCur, angleSize );
	  				}
  					// The end radius is colored from the angle a quarter turn past the end.
  					g.setColor( isTopLeftAngle( getParam( 0 ) + getParam( 1 ) + 90 ) ? clrTopLeft : clrBottomRight );
  					drawAngleLine( g, getParam( 0 ) + getParam( 1 ));
  				} else if ( !isFill() ) {
  					g.setColor( color );
					g.drawArc( x, y, width, height, getParam( 0 ), getParam( 1 ));
  					drawAngleLine( g, getParam( 0 ));
  					drawAngleLine( g, getParam( 0 ) + getParam( 1 ));
  				}
  				break;
  			case ARC :
				g.setColor( color );
				g.drawArc( x, y, width, height, getParam( 0 ), getParam( 1 ));
				if ( is3D() ) {
					angleCur = getParam( 0 );
					angleEnd = angleCur + getParam( 1 );
					angleSize = 0;
					i = ( angleCur + 135 ) / 180;
					for ( ; angleCur < angleEnd; angleCur = angleSep[ i++ ] ) {
						angleSize = (( angleSep[i] >= angleEnd ) ? angleEnd : angleSep[i]) - angleCur;
		  				// In the top-left half the outer ring gets the light color and the inner
		  				// ring the dark one; elsewhere they swap.
		  				if ( angleCur % 360 >= 45 && angleCur % 360 < 225 ) {
							g.setColor( clrTopLeft );
							g.drawArc( x - 1, y - 1, width + 2, height + 2, angleCur, angleSize );
							g.setColor( clrBottomRight );
	  	  					g.drawArc( x + 1, y + 1, width - 2, height - 2, angleCur, angleSize );
		  				} else {
							g.setColor( clrBottomRight );
	  		  				g.drawArc( x - 1, y - 1, width + 2, height + 2, angleCur, angleSize );
							g.setColor( clrTopLeft );
			  				g.drawArc( x + 1, y + 1, width - 2, height - 2, angleCur, angleSize );
		  				}
					}
				}
	  			break;
  			case STRING :
  				if ( hasText() ) {
	  				// Builds a new font on each draw from the stored name and style and a size
	  				// derived from the height.
	  				g.setFont( new Font( fontName, fontStyle, getFontSize()));
	  				if ( is3D() ) {
	  	  				g.setColor( clrTopLeft );
						g.drawString( text, x - 1, y + getFontSize() - 1 );
						g.setColor( clrBottomRight );
							g.drawString( text, x + 1, y + getFontSize() + 1 );
					}
					g.setColor( color );
					g.drawString( text, x, y + getFontSize());
  				}
  				break;
  			case IMAGE :
				// IMAGE elements need objTank set, since its image field is read directly.
				if ( objTank.image != null )
  					g.drawImage( objTank.image, x, y, m_Parent.GetComponent());
  				break;
  			case DRAW :
				if ( objTank.obj != null ) {
					for ( Enumeration e=objTank.obj.elements(); e
					      .hasMoreElements();) {
						dd = (Draw)e.nextElement();
						// Each child is copied so that scaling and moving never change the stored
						// children; the factors map objTank.dim onto the bounds, e.g. dim 200x100
						// into 100x100 gives 0.5 and 1.0.
						Draw clone = new Draw(m_Parent, dd);
 						clone.multiply( (double)width / objTank.dim.width,
				  		(double)height / objTank.dim.height );
				  		// Moving after scaling places the scaled children relative to this
				  		// element's top-left corner.
				  		clone.translate( x, y );
				  		clone.draw( g );
	  				}
				}
  				break;
	  	}
		// Since curMethod is static, every element with a URL shows its label while the anchor
		// tool is current.
		if ( curMethod == ANCHOR && hasURL() ) {
			g.setFont( getURLFont() );
			int swidth = g.getFontMetrics().stringWidth( urlName );
			// Centers the label in the bounds; the white band matches the text width and the
			// baseline sits 15 pixels below its top.
			int sx = x + ( width - swidth ) / 2;
			int sy = y + ( height - URL_FONT_HEIGHT ) / 2;
			
			g.setColor( Color.white );
			g.fillRect( sx, sy, swidth, URL_FONT_HEIGHT );
			g.setColor( Color.blue );
			g.drawString( urlName, sx, sy + URL_FONT_HEIGHT * 3 / 4 );
	  	}
  	}
}
