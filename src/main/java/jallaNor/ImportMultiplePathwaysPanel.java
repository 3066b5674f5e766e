/*
 * Builds a window of thirteen labelled number spinners stacked vertically, one per interaction
 * type from activation to self inhibition, each holding a whole-number weight from -10 to 10. The
 * constructor installs a vertical BoxLayout on the content pane and then calls initComponents,
 * which creates each label and spinner pair and appends it through addComponentsToLayout. Callers
 * read the chosen weights through the getters, which return the live spinner objects. Nothing here
 * sizes, packs or shows the frame.
 */
package jallaNor;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Extends JFrame directly, so the rows live in the frame's own content pane and the class is a
 * top-level window, not a component to embed in another container.
 */
public class ImportMultiplePathwaysPanel  extends JFrame {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Every spinner field is assigned only in initComponents, which the constructor calls, so
	 * after construction each getter returns a non-null spinner.
	 */
	private JSpinner activationSpinner; 
	private JSpinner inhibitionSpinner; 
	private JSpinner indirectEffectSpinner; 
	private JSpinner stateChangeSpinner; 
	private JSpinner bindingAssociationSpinner; 
	private JSpinner dissociationSpinner; 
	private JSpinner missingInteractionSpinner; 
	private JSpinner phosphorylationSpinner; 
	private JSpinner dephosphorylationSpinner; 
	private JSpinner glycosylationSpinner; 
	private JSpinner ubiquitinationSpinner; 
	private JSpinner methylationSpinner; 
	private JSpinner selfInhibitionSpinner; 
	
	/**
	 * The layout has to be set before initComponents adds anything. A BoxLayout is bound to the
	 * container it was created for, so the same content pane is passed as both the target and the
	 * container being laid out.
	 */
	public ImportMultiplePathwaysPanel() 
	{
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
		initComponents();

	}
	
	/**
	 * Public, so it can be called again; a second call would replace every spinner field and
	 * append another thirteen rows under the first set, leaving the old spinners on screen but no
	 * longer reachable through the getters.
	 */
	public void initComponents()
	{
		JLabel activationLabel; 
		JLabel inhibitionLabel; 
		JLabel indirectEffectLabel; 
		JLabel stateChangeLabel; 
		JLabel bindingAssociationLabel; 
		JLabel dissociationLabel; 
		JLabel missingInteractionLabel; 
		JLabel phosphorylationLabel; 
		JLabel dephosphorylationLabel; 
		JLabel glycosylationLabel; 
		JLabel ubiquitinationLabel; 
		JLabel methylationLabel; 
		JLabel selfInhibitionLabel; 
		
		// One 20x20 Dimension is shared by every label and spinner except the activation pair,
		// which builds its own 20x20 instances with the same size.
		Dimension defaultPrefferedDimension = new Dimension(20,20);
		
		activationLabel = new JLabel("Activation -->");     
		activationLabel.setPreferredSize(new Dimension(20,20));
		
		activationSpinner = new JSpinner();
		// SpinnerNumberModel takes value, minimum, maximum, step. Activation starts at 1 and moves
		// in steps of 1 between -10 and 10; for example, three presses of the up arrow from 1 give
		// 4, and at 10 a further increment leaves the value at 10.
		activationSpinner.setModel(new SpinnerNumberModel(1,-10,10,1));
		activationSpinner.setPreferredSize(new Dimension(20,20)); 
		
		addComponentsToLayout(activationLabel, activationSpinner);
		
		
		inhibitionLabel = new JLabel("Inhibition --|");
		inhibitionLabel.setPreferredSize(defaultPrefferedDimension);
		
		inhibitionSpinner = new JSpinner();
		// Inhibition starts at -1, the negative counterpart of activation's default, within the
		// same -10 to 10 range.
		inhibitionSpinner.setModel(new SpinnerNumberModel(-1,-10,10,1));
		inhibitionSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(inhibitionLabel, inhibitionSpinner);
		
		indirectEffectLabel = new JLabel("Indirect Effect ..>");
		indirectEffectLabel.setPreferredSize(defaultPrefferedDimension); 
		
		indirectEffectSpinner = new JSpinner();
		// Indirect effect and every interaction type after it down to methylation start at 0 with
		// the same range and step.
		indirectEffectSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		indirectEffectSpinner.setPreferredSize(defaultPrefferedDimension);
		
		addComponentsToLayout(indirectEffectLabel, indirectEffectSpinner);
		
		stateChangeLabel = new JLabel("State Change ...");
		stateChangeLabel.setPreferredSize(defaultPrefferedDimension);
		
		stateChangeSpinner = new JSpinner();
		stateChangeSpinner.setModel(new SpinnerNumberModel(0,-10,10,1)); 
		stateChangeSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(stateChangeLabel, stateChangeSpinner);
		
		bindingAssociationLabel = new JLabel("Binding/Association ---");
		bindingAssociationLabel.setPreferredSize(defaultPrefferedDimension);
		
		bindingAssociationSpinner = new JSpinner();
		bindingAssociationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1)); 
		bindingAssociationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(bindingAssociationLabel, bindingAssociationSpinner);
		
		dissociationLabel = new JLabel("Dissociation -+-");
		dissociationLabel.setPreferredSize(defaultPrefferedDimension);

		dissociationSpinner = new JSpinner();
		dissociationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1)); 
		dissociationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(dissociationLabel, dissociationSpinner);
		
		missingInteractionLabel = new JLabel("Missing Interaction -/-"); 
		missingInteractionLabel.setPreferredSize(defaultPrefferedDimension);
		
		missingInteractionSpinner = new JSpinner();
		missingInteractionSpinner.setModel(new SpinnerNumberModel(0,-10,10,1)); 
		missingInteractionSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(missingInteractionLabel, missingInteractionSpinner);
		
		phosphorylationLabel = new JLabel("Phosphorylation +p");
		phosphorylationLabel.setPreferredSize(defaultPrefferedDimension);
		
		phosphorylationSpinner = new JSpinner();
		phosphorylationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		phosphorylationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(phosphorylationLabel, phosphorylationSpinner);
		
		dephosphorylationLabel = new JLabel("Dephosphorylation -p");   
		dephosphorylationLabel.setPreferredSize(defaultPrefferedDimension);

		dephosphorylationSpinner = new JSpinner();
		dephosphorylationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		dephosphorylationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(dephosphorylationLabel,dephosphorylationSpinner);
		
		glycosylationLabel = new JLabel("Glycosylation +g");
		glycosylationLabel.setPreferredSize(defaultPrefferedDimension);  
		
		glycosylationSpinner = new JSpinner();
		glycosylationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		glycosylationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(glycosylationLabel, glycosylationSpinner);
		
		ubiquitinationLabel = new JLabel("Ubiquitination +u");
		ubiquitinationLabel.setPreferredSize(defaultPrefferedDimension);  
		
		ubiquitinationSpinner = new JSpinner();
		ubiquitinationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		ubiquitinationSpinner.setPreferredSize(defaultPrefferedDimension); 
		
		addComponentsToLayout(ubiquitinationLabel, ubiquitinationSpinner);
		
		methylationLabel = new JLabel("Methylation +m");
		methylationLabel.setPreferredSize(defaultPrefferedDimension); 
		
		methylationSpinner = new JSpinner();
		methylationSpinner.setModel(new SpinnerNumberModel(0,-10,10,1));
		methylationSpinner.setPreferredSize(defaultPrefferedDimension);
		
		addComponentsToLayout(methylationLabel, methylationSpinner);
		
		selfInhibitionLabel = new JLabel("Self Inhibition");
		selfInhibitionLabel.setPreferredSize(defaultPrefferedDimension);
		
		selfInhibitionSpinner = new JSpinner();
		// Self inhibition, like inhibition, starts at -1.
		selfInhibitionSpinner.setModel(new SpinnerNumberModel(-1,-10,10,1)); 
		selfInhibitionSpinner.setPreferredSize(defaultPrefferedDimension);
		
		addComponentsToLayout(selfInhibitionLabel, selfInhibitionSpinner);
				
	}
	
	/**
	 * Appends the label, then its spinner, to the vertical box, so each label sits directly above
	 * its spinner. The order of the calls in initComponents fixes the order of the rows on screen.
	 */
	private void addComponentsToLayout(JLabel label,JSpinner spinner)
	{
		this.getContentPane().add(label); 
		this.getContentPane().add(spinner); 
		
	}
	
	/**
	 * Returns the spinner itself, not its value; getValue() on it yields an Integer because its
	 * model was built from int arguments.
	 */
	public JSpinner getActivationSpinner()
	{
		return this.activationSpinner;
	}
	
	public JSpinner getInhibitionSpinner()
	{
		return this.inhibitionSpinner;
	}
	
	public JSpinner getIndirectEffectSpinner()
	{
		return this.indirectEffectSpinner;
	}
	
	public JSpinner getStateChangeSpinner()
	{
		return this.stateChangeSpinner;
	}
	
	public JSpinner getBindingAssociationSpinner()
	{
		return this.bindingAssociationSpinner;
	}
	
	public JSpinner getDissociationSpinner ()
	{
		return this.dissociationSpinner;
	}
	
	public JSpinner getMissingInteractionSpinner()
	{
		return this.missingInteractionSpinner;
	}
	
	public JSpinner getPhosphorylationSpinner()
	{
		return this.phosphorylationSpinner;
	}
	
	public JSpinner getDephosphorylationSpinner()
	{
		return this.dephosphorylationSpinner;
	}
	
	public JSpinner getGlycosylationSpinner()
	{
		return this.glycosylationSpinner;
	}
	
	public JSpinner getUbiquitinationSpinner()
	{
		return this.ubiquitinationSpinner;
	}
	
	public JSpinner getMethylationSpinner()
	{
		return this.methylationSpinner;
	}
	
	public JSpinner getSelfInhibitionSpinner()
	{
		return this.selfInhibitionSpinner;
	}
}
