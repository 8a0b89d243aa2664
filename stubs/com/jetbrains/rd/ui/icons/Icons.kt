// Stand-in for the host's icon conversion: an icon painted into an image for the protocol.
package com.jetbrains.rd.ui.icons

import com.jetbrains.codeWithMe.model.IconModel
import java.awt.image.BufferedImage
import javax.swing.Icon

fun Icon.toModel() = IconModel(BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB).also { paintIcon(null, it.graphics, 0, 0) })
