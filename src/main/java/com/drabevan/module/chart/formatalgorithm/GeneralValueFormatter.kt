package com.drabevan.module.chart.formatalgorithm

/** Values kept as they are shown (natural gas, and any other curve), to one decimal. */
class GeneralValueFormatter(suffix: String) : AlgorithmValueFormatter(suffix, 1f, 1)
