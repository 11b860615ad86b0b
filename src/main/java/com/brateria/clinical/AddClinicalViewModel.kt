package com.brateria.clinical

import app.clinical.MediaViewModel

/**
 * The add-clinical screen's view model under the name AddClinicalSubmitTask uses.
 */
typealias AddClinicalViewModel = MediaViewModel
