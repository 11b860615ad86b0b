/*
 * Gives Gson the ArrayList<Product> type for the home tab's Products array.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Product

class HomeProductsType : TypeToken<ArrayList<Product>>()
