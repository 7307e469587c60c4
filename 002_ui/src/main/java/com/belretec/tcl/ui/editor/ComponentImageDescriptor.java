package com.belretec.tcl.ui.editor;

import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.Component;
import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.ui.jface.AbstractImageDescriptor;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Composite image descriptor for components.  Overlays error, changed and
 *  member state markers on the component's base image.
 */
public class ComponentImageDescriptor extends AbstractImageDescriptor
{

    /**
     * Base image information for this composite image.
     */
    private Image fBaseImage;
    /**
     * Overlay marker image,  "" if no overlay marker.
     */
    private String fOverlayMarkerDesc = "";
    /**
     * Overlay changed image,  "" if no overlay changed.
     */
    private String fOverlayChangedDesc = "";
    /**
     * Overlay member state image,  "" if no overlay member state.
     */
    private String fOverlayMemeberStateDesc = "";
    /**
     * Composite image size (base image size).
     */
    private Point fSize;
    
    /**
     * Creates a new component image descriptor with the given base image.
     *
     * @param cm the component whose state selects the overlays
     * @param baseImage the base image to use
     */
    public ComponentImageDescriptor(ComponentModel cm, Image baseImage)
    {
        // Composite images are built against the plugin's image registry.
        super(TCLUIPlugin.getDefault().getImageRegistry());
        
        fBaseImage = baseImage;
        // The base image must be non-null; its bounds fix the composite size for the life of this
        // descriptor.
        Rectangle bounds = fBaseImage.getBounds();
        fSize = new Point(bounds.width, bounds.height);
        
        // An error on the component itself and an error on a child get the same marker.
        if (cm.isOnError())
                fOverlayMarkerDesc = UIImageRegistry.OVERLAY_Error;
        else
                if (cm.isChildOnError())
                        fOverlayMarkerDesc = UIImageRegistry.OVERLAY_Error;
        
        if (cm.getMemberState() == Component.EXPLICIT_MEMBER)
                fOverlayMemeberStateDesc = UIImageRegistry.OVERLAY_Explicit;
        else if (cm.getMemberState() == Component.IMPLIZIT_MEMBER)
                fOverlayMemeberStateDesc = UIImageRegistry.OVERLAY_Implicit;
        
        // As with errors, the component's own change and a child's change share one marker.
        if (cm.isValueChanged())
                fOverlayChangedDesc = UIImageRegistry.OVERLAY_Changed;
        else
                if (cm.isChildValueChanged())
                        fOverlayChangedDesc = UIImageRegistry.OVERLAY_Changed;

        // The key joins the base image and all three overlay names. The separators keep positions
        // apart, so error-only and changed-only give different keys.
        setKey(fBaseImage.toString() + "_" + fOverlayMarkerDesc + "_" + fOverlayChangedDesc + "_" + fOverlayMemeberStateDesc);
    }

    /**
     * Calculate the composite image based on the base and calculated 
     *  overlay images.
     * 
     * @param width The width of the resulting image descriptor.
     * @param height The height of the resulting image descriptor.
     */
    protected void drawCompositeImage(int width, int height)
    {
        ImageData data = fBaseImage.getImageData();
        // Without image data, the default image data is drawn as the base instead.
        if (data == null)
                data = DEFAULT_IMAGE_DATA;
        // The base is drawn first so the markers paint over it.
        drawImage(data, 0, 0);

        //*** Draw markers on each part of the image descriptor
        if (!fOverlayMarkerDesc.equals(""))
                drawBottomLeft(fOverlayMarkerDesc, width, height);

        // Each marker has its own corner and is drawn independently: error bottom-left, changed
        // bottom-right, member state top-right.
        if (!fOverlayChangedDesc.equals(""))
                drawBottomRight(fOverlayChangedDesc, width, height);

        if (!fOverlayMemeberStateDesc.equals(""))
                drawTopRight(fOverlayMemeberStateDesc, width, height);
    }

    protected Point getSize()
    {
        return fSize;
    }

    protected Image getBaseImage()
    {
        return fBaseImage;
    }
}
