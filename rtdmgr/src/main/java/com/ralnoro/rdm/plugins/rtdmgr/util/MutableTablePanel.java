/*
 * JTable over a MutableTableModel, with an optional east column of add, remove, move-up and
 * move-down buttons. Each button holds a Command, and actionPerformed runs the clicked button's
 * command. A command stops any cell edit, changes the model, calls tableChanged, updates the
 * selection, then notifies the single listener. Selection changes reach toggleButtonStates through
 * valueChanged, which enables or disables the buttons. The model-less constructor builds nothing,
 * so setTableModel must run before the table, setEnabled or the buttons are used.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

/**
 * Panel holding a JTable with optional buttons for adding, removing
 * and reordering its rows.
 *
 */

@SuppressWarnings("serial")
public abstract class MutableTablePanel extends JPanel implements ActionListener, ListSelectionListener {
	
	protected JTable theTable;
	
	protected MutableTableModel theModel;
	
	/**
	 * Each button stays null unless its UI group is shown.
	 */
	private JButtonCommand  btnMoveDown;
    private JButtonCommand  btnMoveUp;
    private JButtonCommand  btnAddRow;
    private JButtonCommand  btnRemoveRow;
    
    protected JPanel        manipulatePanel;
    /**
     * Only one listener is held, and setting a new one replaces the old. With none set, the fire
     * methods do nothing.
     */
    protected MutableTableModelListener _listener;

    
    private boolean showReorderUI;
    private boolean showAddRemoveUI;
    
    /**
     * Used as preferred, minimum and maximum size, so the vertical BoxLayout keeps every button
     * square at 25 by 25.
     */
    private final static Dimension UI_BUTTON_SIZE = new Dimension( 25, 25 );
           
    public MutableTablePanel( final MutableTableModel model,
    		                  final boolean showReorderUI,
                              final boolean showAddRemoveUI ) {
    	
    	theModel = model;
       
        this.showAddRemoveUI = showAddRemoveUI;
        this.showReorderUI = showReorderUI;
 
        // The model is assigned before this check, but the exception still stops construction
        // before layoutTable touches it.
        if ( theModel == null ) {
        	throw new IllegalArgumentException( "Model must not be null." );
        }

        layoutTable();
    	
	 }

    /**
     * Leaves theTable and theModel null. Calling setEnabled or toggleButtonStates before
     * setTableModel would throw NullPointerException.
     */
    public MutableTablePanel( final boolean showReorderUI,
                              final boolean showAddRemoveUI ) {
       
        this.showAddRemoveUI = showAddRemoveUI;
        this.showReorderUI = showReorderUI;

    }
    
    /**
     * Builds a new JTable and new button panel on every call, in place of the ones built before.
     * The model is not checked here, and JTable rejects a null model.
     */
    public void setTableModel( final MutableTableModel model ) {
    	theModel = model;
    	// Drops the previous scroll pane and button panel, so the freshly built ones are not added
    	// beside them.
    	removeAll();
    	layoutTable();
    }

    private void layoutTable() {
    	    			
        theTable = new JTable();
        // With auto-creation off, setModel adds no columns, so the table has only the columns
        // createTableColumns adds.
        theTable.setAutoCreateColumnsFromModel( false );
        theTable.setRowHeight( 20 );
        theTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        theTable.setModel( theModel );
        // The panel registers on each new table it builds, so valueChanged keeps working after
        // setTableModel.
        theTable.getSelectionModel().addListSelectionListener( this );
        
        // Runs after setModel, so a subclass can read theTable and theModel here.
        createTableColumns();
        
        final JTableHeader header = theTable.getTableHeader();
        header.setReorderingAllowed( false );
    	
        setLayout( new BorderLayout() );
        
        add( createJTablePanel(), BorderLayout.CENTER);
        
        // When both flags are false, no button panel is built and manipulatePanel stays null.
        if ( showReorderUI || showAddRemoveUI ) {
        	add( createManipulateUI(), BorderLayout.EAST );
        }
        
    }
    
    private JPanel createManipulateUI() {
    	
    	manipulatePanel = new JPanel();
    	manipulatePanel.setBorder( BorderFactory.createEmptyBorder( 0, 3, 0, 3 ) );
    	manipulatePanel.setLayout( new BoxLayout( manipulatePanel, BoxLayout.Y_AXIS ) );
    	
    	if ( showAddRemoveUI ) {
    	    btnAddRow = new JButtonCommand();
    	    btnAddRow.setCommand( new AddRowCommand() );
    	    btnAddRow.setIcon( getAddRowIcon() );
    	    btnAddRow.setPreferredSize( UI_BUTTON_SIZE );
    	    btnAddRow.setMaximumSize( UI_BUTTON_SIZE );
    	    btnAddRow.setMinimumSize( UI_BUTTON_SIZE );
    	    btnAddRow.addActionListener( this );

            manipulatePanel.add( btnAddRow );
            manipulatePanel.add( Box.createVerticalStrut( 5 ) );
        	
    	    btnRemoveRow = new JButtonCommand();
    	    btnRemoveRow.setCommand( new RemoveRowCommand() );
    	    btnRemoveRow.setIcon( getRemoveRowIcon() );
    	    btnRemoveRow.setPreferredSize( UI_BUTTON_SIZE );
    	    btnRemoveRow.setMaximumSize( UI_BUTTON_SIZE );
    	    btnRemoveRow.setMinimumSize( UI_BUTTON_SIZE );
    	    btnRemoveRow.addActionListener( this );
    	    // Remove and both move buttons start disabled until a row is selected. The add button
    	    // starts enabled.
    	    btnRemoveRow.setEnabled( false );

            manipulatePanel.add( btnRemoveRow );
            manipulatePanel.add( Box.createVerticalStrut( 10 ) );    		
    	}
    	
    	if ( showReorderUI ) {      
    	    btnMoveUp = new JButtonCommand();
    	    btnMoveUp.setCommand( new MoveUpCommand() );
    	    btnMoveUp.setIcon( getMoveUpIcon() );
    	    btnMoveUp.setPreferredSize( UI_BUTTON_SIZE );
    	    btnMoveUp.setMaximumSize( UI_BUTTON_SIZE );
    	    btnMoveUp.setMinimumSize( UI_BUTTON_SIZE );
    	    btnMoveUp.addActionListener( this );
    	    btnMoveUp.setEnabled( false );
        	
            manipulatePanel.add( btnMoveUp );    	    
            manipulatePanel.add( Box.createVerticalStrut( 5 ) );

    	    
    	    btnMoveDown = new JButtonCommand();
    	    btnMoveDown.setCommand( new MoveDownCommand() );
    	    btnMoveDown.setIcon( getMoveDownIcon() );
    	    btnMoveDown.setPreferredSize( UI_BUTTON_SIZE );
    	    btnMoveDown.setMaximumSize( UI_BUTTON_SIZE );
    	    btnMoveDown.setMinimumSize( UI_BUTTON_SIZE );
    	    btnMoveDown.addActionListener( this );
    	    btnMoveDown.setEnabled( false );
    	
            manipulatePanel.add( btnMoveDown );
    	}
    	
    	// Glue takes the leftover height, keeping the buttons packed at the top.
    	manipulatePanel.add( Box.createGlue() );
    	
    	return manipulatePanel;
    	
    }
    
	private JPanel createJTablePanel() {
		
		final JPanel content = new JPanel();
		content.setLayout( new BorderLayout() );

		final JScrollPane ps = new JScrollPane( theTable );
		ps.setPreferredSize( new Dimension( 100, 130 ) );
		// Matches the empty area below the last row to the table's own background.
		ps.getViewport().setBackground( theTable.getBackground() );
		content.add( ps, BorderLayout.CENTER );

		return content;

	}
	
    public void setMutableTableModelListener( final MutableTableModelListener listener ) {
    	_listener = listener;
    }
	
	private void fireMoveRowUp( int from, int to ) {
		if ( _listener != null ) {
		    _listener.actionPerformed( new MutableTableModelEvent( MutableTableModelEvent.EVENT_MOVE_ROW_UP, from, to ) );
		}
	}

	private void fireMoveRowDown( int from, int to ) {
		if ( _listener != null ) {
		    _listener.actionPerformed( new MutableTableModelEvent( MutableTableModelEvent.EVENT_MOVE_ROW_DOWN, from, to ) );
		}
	}
	
	private void fireAddRow( int index ) {
		if ( _listener != null ) {
		    _listener.actionPerformed( new MutableTableModelEvent( MutableTableModelEvent.EVENT_ADD_ROW,
				                                           index, 0 ) );
		}		
	}
	
	private void fireRemoveRow( int index ) {
		if ( _listener != null ) {
		    _listener.actionPerformed( new MutableTableModelEvent( MutableTableModelEvent.EVENT_REMOVE_ROW,
				                                           index, 0 ) );
		}		
	}

	/**
	 * Must add the TableColumns to theTable itself. It runs on every layoutTable call, so once per
	 * constructor or setTableModel call.
	 */
	public abstract void createTableColumns();
	
	/**
	 * Icon hooks return null by default, so buttons have no icon unless a subclass overrides them.
	 */
	protected Icon getAddRowIcon() {
		return null;
	}
	
	protected Icon getRemoveRowIcon() {
		return null;
	}
	
	protected Icon getMoveUpIcon() {
		return null;
	}

	protected Icon getMoveDownIcon() {
		return null;
	}
	
	public JTable getJTable() {
		return theTable;
	}
	
	/**
	 * manipulatePanel is null before the buttons are built, and stays null when neither button
	 * group is shown.
	 */
	public void setBackground( final Color bg ) {
		
		super.setBackground( bg );
		
		if ( manipulatePanel != null ) {
		    manipulatePanel.setBackground( bg );
		}
	}
	
    private interface CommandHolder {
    	public void setCommand( final Command command );
    	public Command getCommand();
    }
    
    private interface Command {
    	public void execute();
    }
    
    private class JButtonCommand 
        extends JButton
        implements CommandHolder {
    	
    	Command cmd;
    	
    	public void setCommand( final Command cmd ) {
    		this.cmd = cmd;
    	}
    	
    	public Command getCommand() {
    		return cmd;
    	}
    }
    
    private class MoveUpCommand implements Command {
    	
    	public MoveUpCommand() {}
    	
        public void execute() {
        	
			// The editor my have had focus when we entered, so force it to
			// release 
			if ( theTable.isEditing() ) theTable.getCellEditor().stopCellEditing();
        	
			// getSelectedRow gives -1 with no selection, and moveUp rejects both -1 and row 0, so
			// nothing changes. From row 3, the row lands at index 2, row 2 is reselected, and the
			// listener gets 2, 2.
			final int row = theTable.getSelectedRow();

			if ( theModel.moveUp( row ) ) {
			    theTable.tableChanged( new TableModelEvent( theModel, (row-1), (row-1), 
						TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE ) );
				
			    // Highlight the entry we just swapped up
			    theTable.setRowSelectionInterval( row-1, row-1 );
				
			    fireMoveRowUp( row-1, row-1 );
			}

        }
    }
    
    private class MoveDownCommand implements Command {
    	
    	public MoveDownCommand() {}
    	
        public void execute() {
        	
			// The editor my have had focus when we entered, so force it to
			// release 
			if ( theTable.isEditing() ) theTable.getCellEditor().stopCellEditing();
        	
			final int row = theTable.getSelectedRow();

			if ( theModel.moveDown( row ) ) {
			    // The update spans both swapped rows. From row 2, rows 2 to 3 are repainted, row 3
			    // is selected, and the listener gets 3, 3.
			    theTable.tableChanged( new TableModelEvent( theModel, (row), (row+1), 
						TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE ) );
				
			    // Highlight the entry we just swapped down
			    theTable.setRowSelectionInterval( row+1, row+1 );
				
			    fireMoveRowDown( row+1, row+1 );
			}

        }
    }
    
    private class RemoveRowCommand implements Command {
    	
    	public RemoveRowCommand() {}
    	
        public void execute() {
        	
        	// canDelete is checked first, so an override returning false turns remove into a no-op
        	// even if the button was enabled.
        	if ( !canDelete() ) {
        		return;
        	}
        	
			final int row = theTable.getSelectedRow();
            
			// The editor my have had focus when we entered, so force it to
			// release 
			if ( theTable.isEditing() ) theTable.getCellEditor().stopCellEditing();

			// delete rejects -1, so with no selection neither the table nor the listener is told
			// anything.
			if ( theModel.delete( row ) ) {
			    theTable.tableChanged( new TableModelEvent( theModel, (row), (row), 
						TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE ) );
				
			    // Clearing the selection triggers valueChanged, which disables the remove and move
			    // buttons until a new row is picked.
			    theTable.clearSelection();
				
			    fireRemoveRow( row );
			}

        }
    }

    private class AddRowCommand implements Command {
    	
    	public AddRowCommand() {}
    	
        public void execute() {
        	
			// The new row goes at the end, at the size before insertion. With 4 rows it becomes
			// row 4.
			final int row = theModel.getModelData().size();

			// The editor my have had focus when we entered, so force it to
			// release 
			if ( theTable.isEditing() ) theTable.getCellEditor().stopCellEditing();
			
			// Uses the model's insert that builds a fresh rowClass instance through its
			// no-argument constructor.
			theModel.insert(row);
			
			theTable.tableChanged( new TableModelEvent( theModel, (row), (row), 
					TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
			
			// Highlight the entry we just inserted
			theTable.setRowSelectionInterval( row, row );
			
			fireAddRow( row );

        }
    }
    
    public MutableTableModel getTableModel() {
    	return theModel;
    }
    
    public boolean canDelete() {
    	return true;
    }
    
    public void actionPerformed( final ActionEvent e ) {
    	
    	// The panel registers itself as an ActionListener only on its JButtonCommand buttons,
    	// which is what makes this cast hold.
    	final CommandHolder cmd = (CommandHolder)e.getSource();
    	
    	cmd.getCommand().execute();
    	
        // Returns focus to the table after the click, so keyboard navigation carries on from the
        // updated selection.
        theTable.requestFocus();
        		
    }
    
	public void valueChanged(ListSelectionEvent e) {
		
		// Skips intermediate events while the user drags a selection, and updates the buttons once
		// it settles.
		if ( !e.getValueIsAdjusting() ) {
		    toggleButtonStates();
		}
	}
	
	public void setEnabled( boolean enabled ) {
		
		super.setEnabled( enabled );
		theTable.setEnabled( enabled );
		if ( btnAddRow != null ) btnAddRow.setEnabled( enabled );
		
		// When enabling, the add button follows the flag and the others are recomputed from the
		// current selection. When disabling, every existing button is turned off.
		if ( enabled ) {
			toggleButtonStates();
		}
		else {

		    // Buttons exist only for the UI parts that are shown
		    if ( btnMoveUp != null ) btnMoveUp.setEnabled( enabled );
		    if ( btnMoveDown != null ) btnMoveDown.setEnabled( enabled );
		    if ( btnAddRow != null ) btnAddRow.setEnabled( enabled );
		    if ( btnRemoveRow != null ) btnRemoveRow.setEnabled( enabled );
		    
		}
	}
	
    private void toggleButtonStates() {
    	
    	if ( theTable.getSelectedRowCount() > 0 ) {
    		
    		if ( showReorderUI ) {
    		    // Up needs a row above the selection, and down needs one below it. With 3 rows and
    		    // row 2 selected, up is enabled and down is not, since 2 > 2 is false.
    		    btnMoveUp.setEnabled( theTable.getSelectedRow() >= 1 );
    		    btnMoveDown.setEnabled( (getTableModel().getModelData().size() - 1 ) > theTable.getSelectedRow() );
    		}
    		
    		if ( showAddRemoveUI ) {
    		    // The remove button follows canDelete, so a subclass can keep it disabled for any
    		    // selection.
    		    btnRemoveRow.setEnabled( canDelete() );
    		}
    	}
     	else {
    		
    		if ( showReorderUI ) {
        		btnMoveUp.setEnabled( false );
        		btnMoveDown.setEnabled( false );
    		}
    		
    		if ( showAddRemoveUI ) {
    		    btnRemoveRow.setEnabled( false );
    		}
  		
    	}
    }


  
}
