Lead::0:::National::national:::Sports::sports
