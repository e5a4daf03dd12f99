package uz.ecma.ussdc003.ui.main.service.list

import androidx.fragment.app.Fragment

class ServiceScreen(private val categoryId: Int) : Fragment()
