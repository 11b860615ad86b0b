package app.clinical

/**
 * The add-clinical screen's view model under the name AddClinical uses.
 */
typealias ClinicalViewModel = MediaViewModel
