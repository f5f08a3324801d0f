/*
 * Builds a plain-text share message with the product name, a whole-rupee price and a product link,
 * then opens the system chooser.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.content.Intent

import com.garraren.zappgouser.data.ProductDto

internal class ProductQuickViewShareAction(
    private val context: Context,
    private val product: ProductDto,
    private val price: Double
) : () -> Unit {
    override fun invoke() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "Check out this product on QuickCart: ${product.name}\nPrice: ₹${price.toInt()}\nhttps://quickcart.example/user/product-details.php?id=${product.id}"
            )
            type = "text/plain"
        }
        // Passing null leaves the chooser without a title.
        val shareIntent = Intent.createChooser(sendIntent, null)
        context.startActivity(shareIntent)
    }
}
