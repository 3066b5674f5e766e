package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;

import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 1, 8, 11, 12 and 16: the network as a whole, from the BioNSi menu. */
class NetworkJobsTest {

    private final Host host = new Host();

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void newNetworkIsCurrentWithColumnsStyleAndHiddenTable() {
        host.menu("BioNSi", "New Network");
        Host.settle();
        CyNetwork net = host.net();
        assertEquals(Utils.NEW_NETWORK_NAME, net.getRow(net).get(CyNetwork.NAME, String.class));
        assertNotNull(net.getDefaultNodeTable().getColumn(Utils.NODE_STATE));
        assertNotNull(net.getDefaultEdgeTable().getColumn(Utils.EDGE_WEIGHT));
        assertEquals(CytoPanelState.HIDE, host.plugin.getCySwingApplication().getCytoPanel(CytoPanelName.SOUTH).getState());

        CyNode node = Host.onEdt(() -> host.desktop.getCanvas().addNodeAt(100, 100));
        JDialog dialog = Host.dialog("New Node");
        Host.click(dialog, "Ok");
        Host.settle();
        assertEquals(1, host.plugin.getNetworkFunctions().getGraphNodes().size());

        host.menu("BioNSi", "New Network");
        assertTrue(Host.answer("OK").contains("already exists"));
        assertEquals(1, host.desktop.getNetworks().getNetworkSet().size());
        assertFalse(net.getNodeList().isEmpty());
    }
}
