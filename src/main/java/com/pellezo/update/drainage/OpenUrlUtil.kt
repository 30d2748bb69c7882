package com.pellezo.update.drainage
