package com.dormemex.data.features.settings
