package com.garraren.zappgouser.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Vertical route marker: line from source circle to destination square
val TimelineCanvasDrawer: DrawScope.() -> Unit = {
    val startPoint = Offset(size.width / 2f, 16.dp.toPx())
    val endPoint = Offset(size.width / 2f, size.height - 16.dp.toPx())
    // Path Line
    drawLine(Color.LightGray, startPoint, endPoint, strokeWidth = 2.dp.toPx())
    // Green Circle (Source)
    drawCircle(UberGreen, radius = 5.dp.toPx(), center = startPoint)
    // Black Square (Destination)
    drawRect(UberBlack, topLeft = Offset(endPoint.x - 4.dp.toPx(), endPoint.y - 4.dp.toPx()), size = Size(8.dp.toPx(), 8.dp.toPx()))
}
