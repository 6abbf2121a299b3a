package com.welvedor.twinj;

import com.welvedor.util.BrowserDetect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/*
 * classe gérant les obj graphiques et select
 */
public class NSelectObj  implements MouseListener, MouseMotionListener, KeyListener, ActionListener {
	static final int CHART_ID = 0x3140;
	static final int CHART_VERSION = 0x0100;
	public static final String strMenuCopier = "Copier";
	public static final String strMenuColler = "Coller";
	public static final String strMenuImprimer = "Impression texte";
	public static final String strMenuImpressionNor = "Impression graphique normale";
	public static final String strMenuImpressionInv = "Impression graphique inverse";
	public static final String strMenuCaptZone = "Définir zone de capture";
	public static final String strMenuDispEuros = "Afficher en Euros";
	public static final String strMenuDispFr = "Afficher en Francs";
	public static final String strMenuDispGray = "Afficher Couleur/Grisé";

	Vector drawVector = new Vector(); // liste des objets graphics
	Vector bufVector = new Vector();  // vecteur tampon - objets sélectionnés
	Vector objVector = new Vector();
	Vector rectZones = null;
	Vector colorZones = null;
	Point ptStart = new Point(0, 0);
	boolean isFirst = false;
	Tracker tracker = new Tracker();// l'objet rectangle "utilisateur"
	Dimension dimension;

	PopupMenu popupMenu; // the right button popup menu

	Graphics offGraphics;
	Point ptScroll = new Point(0,0);
	Draw curDraw; // l'objet rectangle currently set by user
	Rectangle rcShift = new Rectangle();

    	private long				ClickTime=0 ;		  // Date du double click 
    	private int				ClickID=-1;

	private int				m_OffsetX ; 	// Offset
	private int				m_OffsetY ; 
	private int				m_ChrWidth ; // Character width
	private int				m_ChrHeight ;
		
	private Cursor			m_TheCur ; // Normal Cursor
	private GTerminal		m_Parent ;
	private Cursor			m_HandCur=new Cursor(Cursor.HAND_CURSOR) ;// Handle Cursor
	private Javelin			javelin ;
	private int				lastDetectedZone    = -1 ;  // monitoring the last detected zone...
	private final String colors[] = {"black","red","green","yellow","blue","magenta","cyan","white"};

	
	public NSelectObj(Component Parent) {
		m_Parent = (GTerminal)Parent ;
		javelin=m_Parent.m_Parent ;  // owning terminal
		m_TheCur = m_Parent.getCursor() ;// Normal Cursor
		
		m_Parent.GetComponent().addMouseListener(this);
		m_Parent.GetComponent().addMouseMotionListener(this);
		m_Parent.GetComponent().addKeyListener(this);

		m_OffsetX = 0 ; // No offset
		m_OffsetY = 0 ; 
		m_ChrWidth = m_Parent.GetChrWidth() ; 	// Nb of Pixels for a character
		m_ChrHeight = m_Parent.GetChrHeight() ;

		setMethod(Draw.RECT) ;// Selection Tool by Default
		setColor(Color.white) ; // Default selection color

		setContent(Draw.CONTENT_UNFILL);
		setShape(Draw.SHAPE_PLAIN) ; // Default shape
		             
		popupMenu=null ;
    }
	private Graphics getGraphics(){

		// The scale factors are integer ratios of screen size to terminal size in characters, cut
		// to short. This method also refreshes the cached offset and cell size, and convertX,
		// convertY and the other callers rely on that.
		CDC pDC=new CDC(m_Parent.getGraphics(), m_Parent.GetFont(),
	   								(short)(m_Parent.GetScreenWidth()/m_Parent.GetWndWidth()),
									(short)(m_Parent.GetScreenHeight()/m_Parent.GetWndHeight()),
									m_Parent) ;
		m_OffsetX=pDC.m_OffsetX;
		m_OffsetY=pDC.m_OffsetY;
		m_ChrWidth=m_Parent.GetChrWidth();
		m_ChrHeight=m_Parent.GetChrHeight();
		return pDC.m_hDC;

	}
	public Rectangle GetSelectedRect() {
		Rectangle rc=new Rectangle();
        Graphics g= getGraphics();

		Enumeration e=drawVector.elements() ;
		Draw dd ;

		if(e.hasMoreElements()){
			dd=(Draw)e.nextElement() ;
			rc=dd.getClipRect();
		}
		while(e.hasMoreElements()){
			dd=(Draw)e.nextElement() ;
			rc=rc.union(dd.getClipRect());
		}
		// The two-pixel bias rounds a rectangle drawn just left of or above a cell border into
		// that cell. For example, with offset 4 and a char width of 8, pixel x=10 gives (10+2-4)/8
		// = 1. Width and height are floored, so a partial cell is dropped.
		rc.x=(rc.x+2-m_OffsetX)/m_ChrWidth;
		rc.y=(rc.y+2-m_OffsetY)/m_ChrHeight;
		rc.width/=m_ChrWidth;
		rc.height/=m_ChrHeight;
		m_Parent.setCursor(m_TheCur) ;
		deleteDotRect();
		g.dispose();
		return rc;
	}

	public void SetSelectedRect(Rectangle rect){

			
		drawVector= new Vector();
		Graphics g= getGraphics();
		Draw dd = new Draw(m_Parent,
							rect.x*m_ChrWidth+m_OffsetX,
							rect.y*m_ChrHeight+m_OffsetY,
							rect.width*m_ChrWidth,
							rect.height*m_ChrHeight) ;
		dd.setXorMode();
		drawVector.addElement(dd);
		dd.draw(g);
		g.dispose();

		// force the update (in the external model) of the selected area
		javelin.fireSelectedZoneChanged();

		
	}
	/**
	 * Function used to determine if an area is currently selected.
	 */
	public boolean IsSelectedRect(){

			
		Enumeration e= drawVector.elements();
		
		if(!e.hasMoreElements())
			return false;
		//
		// at least one rectangle is selected : return true
		//
		Draw dd;
		while(e.hasMoreElements())
		{
			dd= (Draw)e.nextElement();
			if(dd.isSelected) return true;
		}
		return false;
	}
	/**
	 * Function called to determine if a selected rect has existed
	 */
	public boolean IsRectCreated() {
		Enumeration e=drawVector.elements() ;
		
		if(!e.hasMoreElements())
			return false ;
		return true ;
	}

	/**
	 * Function used to convert the X coordinates for a raw x mouse position.
	 * Conversion in the coordinates system being used in the graphics context.
	 * @param x The x position
	 * @return The x position into the system of coordinates of selection
	 */
	public int convertX(int x)
	{
		getGraphics().dispose();
		// Snaps x down to the left edge of its character cell. For example, with offset 4 and a
		// char width of 8, x=21 gives ((21-4)/8)*8+4 = 20. The getGraphics call is kept only for
		// its side effect of refreshing the offsets and cell size.
		return ((x-m_OffsetX)/m_ChrWidth)*m_ChrWidth+m_OffsetX;
	}
	/**
	 * Function used to convert the Y coordinates for a raw y mouse position.
	 * Conversion in the coordinates system being used in the graphics context.
	 * @param y The y position
	 * @return The y position into the system of coordinates of selection
	 */
	public int convertY(int y)
	{
		getGraphics().dispose();
		return ((y-m_OffsetY)/m_ChrHeight)*m_ChrHeight+m_OffsetY;
	}
	/**
	 * Function used to process the Meta+C / Meta+V shortcuts and the Delete key.
	 */
	public void keyPressed(KeyEvent event){

		if(event.isMetaDown())
		{
			switch(event.getKeyChar())
			{
			case 'c':
			case 'C':
				{
					m_Parent.m_Parent.Trace("Meta Menu pressed(c)") ;
					ActionEvent evt=new ActionEvent(this,0,strMenuCopier);
					actionPerformed(evt);
					break;
				}
			case 'v':
			case 'V':
				{
					m_Parent.m_Parent.Trace("Meta Menu pressed(v)") ;
					ActionEvent evt = new ActionEvent(this,0,strMenuColler);
					actionPerformed(evt);
					break;
				}
			}
			return;
		}
		if(IsSelectedRect()){

			switch(event.getKeyCode()){
			case(KeyEvent.VK_DELETE):
				ClearSelectedRect();
			}
		}
	}

	public void keyReleased(KeyEvent event){}

	public void keyTyped(KeyEvent event){}

	/**
	 * This method handles all mouse dragging events for the selection canvas.
	 * There are two cases, no objects selected, and objects selected.
	 * mousePressed is called first, and then mouseDragged.
	 * This function updates the selection according to the drag.
	 */
	public void mouseDragged(MouseEvent e) {
		// capture mouse Left Button EVENTS
		if ( (e.getModifiers()&MouseEvent.BUTTON1_MASK) != MouseEvent.BUTTON1_MASK)
			return ;
		if (curDraw == null) {
			return;
		}
		int x = convertX(e.getX());
		int y = convertY(e.getY());

		Rectangle clip;
		switch (Draw.curMethod) {
			case Draw.SELECT: // moving selected objects
				clip = tracker.getClipRect();
				if (tracker.drag(x, y)) {
					if (tracker.stateSelect == 1) {
						Enumeration en = bufVector.elements();
						Draw dd;
						while (en.hasMoreElements()) {
							dd= (Draw)en.nextElement();
							dd.translate(tracker.w, tracker.h);
							clip = clip.isEmpty() ? dd.getClipRect() : clip.union(dd.getClipRect());
						}
						clip = clip.union(tracker.getClipRect());
						repaint(clip);
					} else {
						clip = clip.union(tracker.getClipRect());
						if (!clip.isEmpty()) {
							repaint(clip);
						}
					}
				}
				break;
			default:
				// verify in which case are we...
				Rectangle rc = curDraw.getClipRect();
				if (curDraw.isPointsOnlyType()) {
					if (!isFirst) {
						// indicate next point
						curDraw.setLastPoint(x, y);
						curDraw.setRect(curDraw.getPolygon().getBounds());
						if (curDraw.isEmpty()) {
							curDraw.grow(curDraw.width == 0 ? 2 : 0, curDraw.height == 0 ? 2 : 0);
						}
					}
				} else {
					// on trace un cadre formel (pour une sélection)
					setCurRect(x, y);
				}
				Rectangle clipRect = rc.union(curDraw.getClipRect());
				clipRect.grow(2, 2);
				repaint(clipRect);
		}
	}


	public void PaintSelectedRect(){

			
	
	}
	/**
	 * Get the time of the last multiple click
	 */
	public long getClickTime(){
		return ClickTime;
	}
	/**
	 * Get the last click identifier
	 */
	public int getClickID(){
		return ClickID;
	}
	/**
	 * Function used to highlight the zone under the mouse.
	 */
	public void mouseMoved(MouseEvent event) {
		int mask = event.getModifiers() ;
		if((mask&MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
			return ;

		if(rectZones == null) return ;
		    synchronized(rectZones){
				if(rectZones != null) {
					Graphics g= getGraphics();
					// Converts the pointer position to cell coordinates, the same units as the
					// rectangles in rectZones.
					int x = (event.getX() - m_OffsetX)/ m_ChrWidth ;
					int y = (event.getY() - m_OffsetY)/ m_ChrHeight;
					Enumeration en = rectZones.elements();

					int i = 0;
					while(en.hasMoreElements())
					{
						Rectangle rect = (Rectangle)en.nextElement();
						if(rect.contains(x,y)) {
							// The XOR outline is drawn once to highlight a zone and drawn again to
							// remove it. This only stays consistent because paintZones sets
							// lastDetectedZone back to -1 on each repaint.
							if(lastDetectedZone != i) {
							// dehighlight the last one and highlight the new one...
								if(lastDetectedZone != -1) {
									Rectangle r2 = (Rectangle)rectZones.elementAt(lastDetectedZone);
									Rectangle rr = new Rectangle();
									rr.x = r2.x*m_ChrWidth + m_OffsetX ;
									rr.y = r2.y*m_ChrHeight + m_OffsetY;
									rr.height = r2.height*m_ChrHeight ;
									rr.width = r2.width*m_ChrWidth ;	
									hilightZone(g, rr);
								}
								lastDetectedZone = i;
								Rectangle rr = new Rectangle();
								rr.x = rect.x*m_ChrWidth + m_OffsetX ;
								rr.y = rect.y*m_ChrHeight + m_OffsetY;
								rr.height = rect.height*m_ChrHeight ;
								rr.width = rect.width*m_ChrWidth ;	
								hilightZone(g, rr);
							}
						}
						i++;
					}
					g.dispose();
				}
			}
	}
	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * Function used to have a right click on an elected area. A popup menu will
	 * be offered to the user depending on the element where the event occured.
	 * @param event The mouse event being processed.
	 */
	
	private void showPopupMenu(MouseEvent event){
		if(popupMenu==null)
		{
			MenuItem item=null;
			popupMenu = new PopupMenu("rightButtonPopupMenu");

			item = new MenuItem(strMenuCopier); // Copy
			item.addActionListener(this);
			popupMenu.add(item);

			item = new MenuItem(strMenuColler); // Paste
			item.addActionListener(this);
			popupMenu.add(item);

			popupMenu.addSeparator();

			item = new MenuItem(strMenuImprimer); // Print (Text)
			item.addActionListener(this);
			popupMenu.add(item);

			item = new MenuItem(strMenuImpressionNor); // Print (Normal)
			item.addActionListener(this);
			popupMenu.add(item);

			item = new MenuItem(strMenuImpressionInv); // Print (Inverted)
			item.addActionListener(this);
			popupMenu.add(item);

			popupMenu.addSeparator();

			item = new MenuItem(strMenuCaptZone); // define capture zone
			item.addActionListener(this);
			popupMenu.add(item);

			item = new MenuItem(strMenuDispEuros); // to euro
			item.addActionListener(this);
			popupMenu.add(item);

			item = new MenuItem(strMenuDispFr); // To Fr
			item.addActionListener(this);
			popupMenu.add(item);

			popupMenu.addSeparator();

			item = new MenuItem(strMenuDispGray); // set the Gray scale representation
			item.addActionListener(this);
			popupMenu.add(item);

			m_Parent.GetComponent().add(popupMenu);
		}
		if(popupMenu == null)
			return;
			
		if (BrowserDetect.isNetscape())
	 	{	
			PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
	 	}
		 
		String szBuff=null;

		Clipboard clp= Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable sl=clp.getContents(this);

		if(sl!=null){
		    try {

			szBuff = (String)sl.getTransferData(DataFlavor.stringFlavor);

		    } catch(UnsupportedFlavorException ee) {
			m_Parent.m_Parent.Trace(5,"ClipboardData is not text");
			szBuff=null;
		    } catch(IOException eee) {
			m_Parent.m_Parent.Trace(5,"IO Exception ???");
			szBuff=null;
		    }

		}
		// A menu closed with no choice is kept, so every entry is enabled again before greying.
		for(int i=0 ; i<popupMenu.getItemCount(); i++)
			popupMenu.getItem(i).setEnabled(true);
		// Index 1 is the paste item.
		if (szBuff==null) popupMenu.getItem(1).setEnabled(false);
		
		if(!IsSelectedRect())
		{
			// Indices count the separators: 7, 8 and 9 are the capture-zone, euro and franc items,
			// so with no selection these three are greyed out. Index 10, the gray-scale item, is
			// not touched here.
			popupMenu.getItem(7).setEnabled(false);
			popupMenu.getItem(8).setEnabled(false);
			popupMenu.getItem(9).setEnabled(false);
		}
			
		if(m_Parent.m_Parent.m_DisableMenuItems.length()!=0){
			int MenuMask=Integer.parseInt(m_Parent.m_Parent.m_DisableMenuItems,16);

		// Disables the Menu items masked out in the setup
			for(int i=0 ; i<10; i++){
				// Each set bit of the hex mask keeps one of the first ten popup entries enabled
				// and a clear bit disables it, lowest bit first; separators count as entries, so
				// "1FF" disables only index 9, the gray-scale item. A value that is not valid hex
				// throws NumberFormatException out of the popup handler.
				if ((MenuMask&0x1)==0) popupMenu.getItem(i).setEnabled(false);
					MenuMask>>=1;
			}
		}	
		popupMenu.show(m_Parent.GetComponent(), event.getX(), event.getY());
	}
	public void mousePressed(MouseEvent event)
	{
		if(event.isPopupTrigger()){
			showPopupMenu(event) ;
			return ;
		}
		int mask = event.getModifiers() ;
		// mask for the LEFT BUTTON
		if((mask&MouseEvent.BUTTON1_MASK) != MouseEvent.BUTTON1_MASK) 
			return ;
		int x, y ;
	
		// A raw pixel position is kept for move mode so that the tracker's hit tests and drag
		// deltas are not snapped to the cell grid.
		if (Draw.curMethod==Draw.SELECT) // selection mode uses raw positions
		{
			x=event.getX() ;
			y=event.getY() ;
		}
		else
		{
			x = convertX(event.getX());
			y = convertY(event.getY());
		}
		ptStart.x = x;
		ptStart.y = y;
		// A press inside an existing rectangle switches from drawing to move mode. The search runs
		// from the last rectangle down, so the topmost one wins.
		if(Draw.curMethod == Draw.RECT) {
			// switch to selection mode if the click is inside an existing rectangle
			int i=drawVector.size()-1;
			while(i>=0) {
				Draw dd = (Draw)drawVector.elementAt(i);
				if(dd.contains(x, y)) {
					setMethod(Draw.SELECT);
					break ;
				}
				i-- ;
			}
		}
		Rectangle clip;
		// does the user click on a tracked object ?
		switch (Draw.curMethod) {
			case Draw.SELECT:
				clip = null;
            			Rectangle rcPrev = tracker.getClipRect();
				// check if the stat is SELECTED
				if (!tracker.isInTracker(x, y)) {
					int i = drawVector.size() - 1;
					while(i>=0) {
						Draw dd = (Draw)drawVector.elementAt(i);
						if (dd.contains(x, y)) {
							if (!dd.isSelected) {
								unselect(rcPrev);
								dd.isSelected = true;
								bufVector.addElement(dd);
							}
							tracker.setDraw(dd, x, y);
							curDraw = dd;
							clip = tracker.getClipRect();
							break;
						}
						i-- ;
					}
					// No rectangle contains the point, so the selection is dropped and drawing
					// mode comes back. The press does not start a new frame until the next click.
					if (i < 0) {
						unselect(rcPrev);
						setMethod(Draw.RECT);
					} else {
						// Here clip is never null, because the loop stopped on a hit and set it
						// from the tracker.
						if (!rcPrev.isEmpty())
							if (clip.isEmpty() )
								clip = rcPrev;
							else
								clip = clip.union(rcPrev);
						if (!clip.isEmpty()) {
							repaint(clip);
						}
					}
				}
				break;
			default:
				// définir une zone : démarrer un nouveau cadre
				ClearAllRects();
				// Starting a new frame first puts back the data shown by any active euro or franc
				// conversion, then discards that converter.
				if (javelin.m_Term.m_Euro!=null){
					javelin.m_Term.m_Euro.RestoreData();
					javelin.m_Term.m_Euro = null;
				}
				curDraw = new Draw (m_Parent, x, y, 1, 1);
				curDraw.setXorMode();
				drawVector.addElement(curDraw);
				break;
		}
	}

	/**
	 *  Function used to process multiple clicks of the mouse.
	 */
	public void mouseClicked(MouseEvent event)
	{
		// On systems whose os.name contains "CE", a single click is treated like a double click
		// and triggers MatchKey.
		if (event.getClickCount()>1 || (System.getProperty("os.name").indexOf("CE")!=-1))
		{
		   	ClickID=event.getID();
		   	ClickTime=event.getWhen();	
		   	m_Parent.MatchKey(event.getX(),event.getY(),true);
		}
	}

	public void mouseReleased(MouseEvent event)
	{
		if(event.isPopupTrigger()){
			showPopupMenu(event);
			return ;
		}
		m_Parent.setCursor(m_TheCur) ;
		// erase a dot rectangle
		deleteDotRect();
		// force the update (in the external model) of the selected area
		javelin.fireSelectedZoneChanged();
	}

	/**
	 * Function used to paint the different elements of this graphics context.
	 * We paint: - the rectangles,
	 * 			 - the zones
	 * 			 - the selected elements.
	 * @param pDC The graphics context to update.
	 */
	public void paint(CDC pDC) {
		Draw dd;
		Enumeration e;
		e=drawVector.elements();
		paintZones(pDC) ;		// draw first the zones
		if(!e.hasMoreElements())
			return;

		offGraphics = pDC.m_hDC ;	// define the clipping on the GCont
		Rectangle clipRect = pDC.m_hDC.getClipBounds() ;
		// The clip rectangle and the Graphics are moved by opposite amounts so that Draw
		// coordinates in scrolled space can be tested and drawn directly. Both are moved back
		// before the border check below.
		clipRect.translate(ptScroll.x, ptScroll.y);
		offGraphics.translate(-ptScroll.x, -ptScroll.y);
		while(e.hasMoreElements())
		{
			dd= (Draw)e.nextElement();
			if (!clipRect.intersection(dd.getClipRect()).isEmpty() ) {
				dd.draw(offGraphics);
			}
		}

		// several selected objects...
		offGraphics.setXORMode(Color.blue);
		offGraphics.setColor(Color.white) ;
		e = bufVector.elements();
		while(e.hasMoreElements()) {
			dd = (Draw)e.nextElement();
			if (!clipRect.intersection(dd.getClipRect()).isEmpty()) {
				offGraphics.drawRect(dd.x, dd.y, dd.width, dd.height);
			}
		}
		offGraphics.setPaintMode();
		if(!clipRect.intersection(tracker.getClipRect()).isEmpty()){
			tracker.draw(offGraphics);
		}
		clipRect.translate(-ptScroll.x, -ptScroll.y);
		offGraphics.translate(ptScroll.x, ptScroll.y);

		// draw the screen border when the clip touches it
		final Dimension dm = new Dimension(m_Parent.GetScreenWidth(), m_Parent.GetScreenHeight());
		// The screen border is redrawn only when the dirty area reaches an edge, since other
		// repaints would not erase it.
		if(clipRect.x <= 0 || clipRect.y <= 0 || clipRect.x+clipRect.width >= dm.width 
			|| clipRect.y+clipRect.height >= dm.height) {
				
			offGraphics.setColor(Color.black) ;
			offGraphics.drawRect(0, 0, dm.width-1, dm.height-1);
		}
		if(clipRect.x+clipRect.width >= dm.width
			|| clipRect.y+clipRect.height >= dm.height) {
				offGraphics.setColor(Color.black) ;
				offGraphics.drawRect(0, 0, dm.width-1, dm.height-1);
		}
	}


	/**
	 * Shows the position and size of the selection in the status bar.
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	

	private void DrawInfoString(Graphics g,int x, int y, int width, int height){
		String Info=	"L:"+(y)+ " C:"+(x)+ " W:" +width+ " H:"+height;
		m_Parent.m_Parent.m_Status.SetStatusMsg(Info) ;
	}
		 
	/**
	 * Clear every element in graphics context.
	 */
	public void ClearAllRects(){
			
		ClearSelectedRect();
				
		Draw dd;
		Rectangle clip = new Rectangle();
		int count=drawVector.size();

		if(count > 0)
		{
			dd = (Draw)drawVector.elementAt(0);
			clip = dd.getClipRect();
			drawVector.removeElement(dd);
		}

		// drawVector shrinks on each removal, so the next rectangle is always the first one.
		for(int i=1; i<count; i++)
		{
			dd = (Draw)drawVector.elementAt(0);
			clip = clip.union(dd.getClipRect());
			drawVector.removeElement(dd);
		}
		repaint(clip);
		setMethod(Draw.RECT) ;
		setColor(Color.white) ;
	}
		

	/**
	 * Function used to delete the selected rectangles
	 */
	public void ClearSelectedRect(){

		int count;

		// This only runs in move mode with something buffered. It removes the selected Draws in
		// bufVector from drawVector.
		if(Draw.curMethod == Draw.SELECT && (count= bufVector.size()) > 0)
		{
			Rectangle clip = tracker.getClipRect();
			tracker.stateSelect = 0;
			Draw dd;

			if(count > 0)
			{
				dd = (Draw)bufVector.elementAt(0);
				if( clip == null || clip.isEmpty() )
					clip= dd.getClipRect();
				drawVector.removeElement(dd);

				for(int i=1; i<count; i++)
				{
					dd = (Draw)bufVector.elementAt(i);
					clip = clip.union(dd.getClipRect());
					drawVector.removeElement(dd);
				}
			}
			bufVector.removeAllElements() ;
			repaint(clip);
		}
		setMethod(Draw.RECT) ;

	}


	public void setMethod(int method) {
		// Leaving move mode with a selection first clears the highlight, so stale selected flags
		// never stay behind after a mode change.
		if( Draw.curMethod==Draw.SELECT && bufVector.size() > 0)
			unselect(null);
		Draw.curMethod = method;
		isFirst = true;
	}

	/**
	 * Check whether the "control" modifier was pressed.
	 */
	boolean controlDown(MouseEvent e) {
		return (e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK;
	}
	/**
	 * Check whether the "shift" modifier was pressed.
	 */
	boolean shiftDown(MouseEvent e) {
		return (e.getModifiers() & MouseEvent.SHIFT_MASK) == MouseEvent.SHIFT_MASK;
	}

	/**
	 * Function used to draw a frame.
	 */
	void setCurRect(int x, int y) {
		curDraw.setBounds( Math.min(ptStart.x, x),
					Math.min(ptStart.y, y),
					Math.abs(ptStart.x - x),
					Math.abs(ptStart.y - y) );
		DrawInfoString(null,
			Math.max(0, ptStart.x-m_OffsetX)/m_ChrWidth,
			Math.max(0, ptStart.y-m_OffsetY)/m_ChrHeight,
			Math.abs(ptStart.x - x)/m_ChrWidth,
			Math.abs(ptStart.y - y)/m_ChrHeight);
	}
	/**
	 * Function used to unselect the selected shapes
	 */
	private void unselect(Rectangle clip) {
		int count = bufVector.size();
		if(count < 1)
			return;
		Draw dd = (Draw)bufVector.firstElement();
		Rectangle rc = dd.getClipRect();

		if(!tracker.getClipRect().isEmpty())
		{
			rc = rc.union(tracker.getClipRect());
			tracker.stateSelect = 0;
		}

		if(clip != null && !clip.isEmpty())
			rc = rc.union(clip);

		Enumeration e = bufVector.elements();
		while(e.hasMoreElements()) {
			dd= (Draw)e.nextElement();
			rc = rc.union(dd.getClipRect());
			dd.isSelected = false;
		}
		bufVector.removeAllElements();
		repaint(rc);
	}

	public void repaint(int x, int y, int width, int height) {
		m_Parent.GetComponent().repaint(x - ptScroll.x, y - ptScroll.y, width, height);
	}

	public void repaint(Rectangle rc){
		m_Parent.GetComponent().repaint(rc.x - ptScroll.x, rc.y - ptScroll.y, rc.width, rc.height);
	}

	public void deleteDotRect(){

		if(curDraw != null && drawVector.size() > 0) {
			Rectangle clip = curDraw.getClipRect();
			// A frame smaller than about one character cell counts as a plain click. It is dropped
			// so that a click leaves no selection behind, but the old area is still repainted.
			if(clip.height < m_ChrHeight - 3 || clip.width < m_ChrWidth -3) {
				drawVector.removeElement(curDraw);
				curDraw = null;
			}
			if(!clip.isEmpty())
				repaint(clip);
		}
	}


	public void setShape(int shape) {
		Draw.curShape = shape;
		isFirst = true;

		if(Draw.curMethod == Draw.SELECT && bufVector.size() > 0) 
		{
			Rectangle clip = tracker.getClipRect();
			Enumeration en = bufVector.elements();
			while (en.hasMoreElements())
			{
				Draw dd = (Draw)en.nextElement();
				clip = clip.union(dd.getClipRect());
				dd.shape = shape;
			}
			repaint(clip);
		}
	}

	public void setContent(int fill) {
		Draw.curContent = fill;
		isFirst = true;

		if(Draw.curMethod == Draw.SELECT && bufVector.size() > 0) 
		{
			Rectangle clip = tracker.getClipRect();
			Enumeration en = bufVector.elements();

			while(en.hasMoreElements())
			{
				Draw dd = (Draw)en.nextElement();
				clip = clip.union(dd.getClipRect());
				dd.content = fill;
			}
			repaint(clip);
		}
	}

	public void setColor(Color color) {
		Draw.curColor = color;

		if(Draw.curMethod == Draw.SELECT && bufVector.size() > 0) 
		{
			Rectangle clip = tracker.getClipRect();
			Enumeration en = bufVector.elements();

			while(en.hasMoreElements())
			{
				Draw dd = (Draw)en.nextElement();
				clip = clip.union(dd.getClipRect());
				// The colour is rebuilt from its packed RGB value, using hashCode, which gives
				// each shape its own Color instance with alpha dropped.
				dd.color = new Color(color.hashCode());
			}
			repaint(clip);
		}
	}


	public String getClipboardData() throws  IOException, UnsupportedFlavorException{
	
		if (BrowserDetect.isNetscape())
	 	{	
			PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
	 	}
	
		Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable transferable = clipboard.getContents(this);
		Reader sr;

		String data = "";
		try { 
			// The plainTextFlavor data is read line by line and joined with "\n", so the final
			// newline and any CR characters are dropped. If that flavor is not supported, the
			// string flavor is used as is.
			sr=DataFlavor.plainTextFlavor.getReaderForText(transferable);
		
			m_Parent.m_Parent.Trace("Flavor is plain text");
			BufferedReader br = new BufferedReader(sr);
			boolean first = true;
			String s = null;
			while ((s= br.readLine()) != null) {
				if (first) {
					data+=s;
					first = false;
				} else {
					data+="\n"+s;
				}
			}
		} catch (UnsupportedFlavorException ex ) {
			data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
			m_Parent.m_Parent.Trace("Flavor is string");
		}
		catch (Exception e) {
			data="";
		}
		return data;
 	}

	StringSelection CreateStringForClp()
	{
		String szValue= new String();
		Rectangle Rect;
	
	
		// Copy takes the selected rectangle, or the whole window when nothing is selected. The
		// selection is cleared as part of the copy.
		if(IsSelectedRect())
		{
			Rect=GetSelectedRect();
			ClearAllRects();
		}
		else
			Rect=new Rectangle(0,0,m_Parent.GetWndWidth(),m_Parent.GetWndHeight());
	
		// Each terminal row in the rectangle becomes one line. The trailing newline is removed
		// afterwards, so a one-row copy contains no newline.
		for (int i=Rect.y; i<Rect.y+Rect.height;i++)
			szValue += javelin.getString(Rect.x,i,Rect.width)+"\n";			  

		if (szValue.length()>0)
			szValue=szValue.substring(0,szValue.length()-1);
				
		return new StringSelection(szValue);
	}
	/**
	 * Function used to clean the resources taken by the objects of this context.
	 */
	public void cleanUp(){

		if(popupMenu != null) { 
			m_Parent.GetComponent().remove(popupMenu);
			popupMenu = null ;
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (BrowserDetect.isNetscape())
	 	{	
			m_Parent.m_Parent.Trace("Copy: In the case of Netscape browser, try to open the target");
			PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
			m_Parent.m_Parent.Trace("Open : Privileges enabled.");
		}
		// The popup menu is dropped before each action runs, so the next right click rebuilds it
		// with every entry enabled again. This also clears the disabled states set in
		// showPopupMenu.
		cleanUp();
		String strCommand = e.getActionCommand();
		if (strCommand.equals(strMenuCopier)) // Copier
		{
			m_Parent.m_Parent.Trace("Copy called");
			StringSelection sl=CreateStringForClp();
	  	 	Clipboard clp=Toolkit.getDefaultToolkit().getSystemClipboard();
	  	 	clp.setContents(sl,sl);
		}
		else if (strCommand.equals(strMenuColler)) // Coller
		{
			m_Parent.m_Parent.Trace("Paste called");
			try {
		
				StringTokenizer st = new StringTokenizer(getClipboardData(),"\n\0");
				if (st.hasMoreTokens()) {
					String szBuf;
					szBuf= st.nextToken();
				
					byte []c=new byte[1];

					for (int i=0; i<szBuf.length();i++){
						// Each char is cut down to its low byte and written one at a time, so
						// characters above 0xFF are truncated. Only the first line of the
						// clipboard is sent, because the tokenizer splits on newline and NUL.
						c[0]=(byte)szBuf.charAt(i);
						javelin.Write(c,1);
					}
				
					if(javelin.m_Learn!=null) javelin.m_Learn.LearnChars(szBuf.getBytes(), szBuf.length());
				}
				
			} catch(UnsupportedFlavorException ee) {
				m_Parent.m_Parent.Trace("ClipboardData is not text");
			} catch(IOException eee) {
				m_Parent.m_Parent.Trace("Paste Exception !!!");
			}
		}
		else if (strCommand.equals(strMenuImprimer))  // Print text
		{
			m_Parent.m_Parent.Trace("Print normal called");
			javelin.Print(2);
		}
		else if(strCommand.equals(strMenuImpressionNor))  // Print normal
		{
			m_Parent.m_Parent.Trace("Print normal called");
			javelin.Print(0);
		}
		else if(strCommand.equals(strMenuImpressionInv))  // Print inverted
		{
			m_Parent.m_Parent.Trace("Print inverted called");
			javelin.Print(1);
		}
		else if(strCommand.equals(strMenuCaptZone))  //definir capture zone
		{
			m_Parent.m_Parent.Trace("define capture zone");
			Rectangle Rect;
	
			if(IsSelectedRect())
				{
					Rect=GetSelectedRect();
					ClearAllRects();
				}
			else
					Rect=new Rectangle(0,0,m_Parent.GetWndWidth(),m_Parent.GetWndHeight());
	
			javelin.m_CaptFile.SetCaptureZone(Rect.x,Rect.y,Rect.width,Rect.height);
			// The learned command lists the row before the column, which is the reverse of the
			// SetCaptureZone call above it.
			if (javelin.m_Learn!=null) javelin.m_Learn.LearnCommand("SetCaptureZone("+Rect.y+","+Rect.x+","+Rect.width+","+Rect.height+");");
		}
		else if ( strCommand.equals(strMenuDispEuros)) // Conversion euro seule
		{
			m_Parent.m_Parent.Trace("to Euro called");
			javelin.m_Term.m_Euro = new Euro(javelin,true) ;
		}
		else if( strCommand.equals(strMenuDispFr))        // idem
		{
			m_Parent.m_Parent.Trace("to fr called");
			javelin.m_Term.m_Euro = new Euro(javelin,false) ;
		}
		else if ( strCommand.equals(strMenuDispGray)) // Inverser Couleur GRISE
		{

			m_Parent.m_Parent.Trace("Gray scale called");
			javelin.m_Term.SetbGrayScale(!(javelin.m_Term.GetbGrayScale()));
		}
	
	}

	void hatchRect(Graphics g,Rectangle rect)
	{
		// The outline is inset by one pixel so that it does not overlap the XOR selection frame
		// drawn on the exact zone bounds.
		g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
	}
	void hilightZone(Graphics g, Rectangle rect) {
		g.setXORMode(Color.black);
		g.setColor(Color.yellow);
		g.drawRect(rect.x , rect.y, rect.width, rect.height);
	}

	/**
	 * Function used to display the zones of this context graphics.
	 */	
	void paintZones(CDC pDC)
	{
		// A full repaint redraws the zones without highlights, so the remembered highlighted zone
		// is reset here.
		lastDetectedZone = -1;
		if(rectZones == null) return ;
		Rectangle clipBounds = pDC.m_hDC.getClipBounds();
		
		int sizeOfVector = rectZones.size();
		Color curColor, newColor;
		pDC.m_hDC.setColor(curColor = Color.white);
		pDC.m_hDC.setXORMode(Color.black);
		for(int i=0; i<sizeOfVector; i++) {
			Rectangle r2 = (Rectangle)rectZones.elementAt(i);
			// colorZones must be at least as long as rectZones, or elementAt throws. The colour is
			// compared by reference only, to skip needless setColor calls.
			if(colorZones != null && 
				(newColor = (Color)colorZones.elementAt(i)) != curColor) {
				pDC.m_hDC.setColor(curColor = newColor);
			}
			Rectangle rr = new Rectangle();
			rr.x = r2.x*pDC.m_ChrWidth + pDC.m_OffsetX ;
			rr.y = r2.y*pDC.m_ChrHeight + pDC.m_OffsetY;
			rr.height = r2.height*pDC.m_ChrHeight ;
			rr.width = r2.width*pDC.m_ChrWidth ;	
			hatchRect(pDC.m_hDC, rr);
		}
		pDC.m_hDC.setPaintMode();
		pDC.m_hDC.setClip(clipBounds);
	}
	/**
	 * Function used to display the zones that exist in the vectors passed as
	 * parameters.
	 */
	void showZones(Vector rv, Vector cv)
	{
		rectZones = rv;
		colorZones = cv;
	}

	/**
	 * Function used to clean the resources taken by the objects of this context.
	 */
	@Override
	public void finalize()
	{
		// The listeners are removed here as well so that the component stops holding this object.
		// This only happens if the finalizer runs.
		m_Parent.m_Parent.Trace("NSelectobj : finalize called");
		m_Parent.GetComponent().removeMouseListener(this);
		m_Parent.GetComponent().removeMouseMotionListener(this);
		m_Parent.GetComponent().removeKeyListener(this);
		cleanUp();
		javelin=null;
	}

}
