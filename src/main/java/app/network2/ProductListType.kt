/*
 * Gives Gson the ArrayList<Product> type for the Products array in products.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Product

class ProductListType : TypeToken<ArrayList<Product>>()
